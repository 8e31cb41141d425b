/*
 * Covers the login module end to end against a local stub server. The flows tested are the startup
 * redirect, field validation, server refusals, saved-account auto-login, first-login password
 * change, the daily update check, settings, password reset by SMS code, double-back exit and the
 * app grid. Each test starts the stub in `@Before`, points `Constants.IP` at it and clears
 * `Constants.userId`; `@After` stops it. `loginWith` fills the two fields and clicks login on a
 * fresh activity. `dialogSays` builds a wait condition on the latest alert dialog's message. The
 * licence refusal dialog marks the end of a successful login here.
 */
package com.welvatra.hx.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatra.hx.HaoXinProjectActivity;
import com.welvatra.hx.Waits;
import com.welvatra.hx.application.activity.ApplicationGroupActivity;
import com.welvatra.hx.common.AuthorizeManager;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MD5;
import com.welvatra.hx.diary.activity.TestActivity;
import com.welvatra.hx.gpswork.db.WorkNormDb;
import com.welvatra.hx.setting.activity.AboutActivity;
import com.welvatra.hx.setting.activity.TeSettingActivity;
import com.welvatra.xhzwt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private String server;

	@Before
	public void startServer() throws Exception {
		server = "127.0.0.1:" + StubServer.start(0);
		Constants.IP = server;
		// `userId` is static, so it is cleared to keep a value left by an earlier test from
		// satisfying this test's waits.
		Constants.userId = "";
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static SharedPreferences prefs(String name) {
		// Mode 0 is `Context.MODE_PRIVATE`, the same files the app reads through its own context.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	private static TeLoginActivity loginWith(String name, String password) {
		TeLoginActivity login = Robolectric.setupActivity(TeLoginActivity.class);
		((EditText) login.findViewById(R.id.userEdit)).setText(name);
		((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
		// Empty-field checks run synchronously inside this click, so callers can read `getError()`
		// right after it returns.
		login.findViewById(R.id.loginBtn).performClick();
		return login;
	}

	private static Callable<Boolean> dialogSays(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The latest alert dialog is null until one has been shown. `String.valueOf` turns
				// a missing message into "null" instead of throwing.
				return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
			}
		};
	}

	@Test
	public void startLoadsTheSavedAddressAndOpensLoginWithoutExtras() {
		// The address exists only in the saved preference, with `Constants.IP` emptied. The
		// assertion after `setupActivity` proves the startup screen copies the preference on
		// create.
		prefs("client_preferences").edit().putString("ip", server).commit();
		Constants.IP = "";
		StartupActivity start = Robolectric.setupActivity(StartupActivity.class);
		assertEquals(server, Constants.IP);

		// Advances the main looper two seconds so the startup screen's delayed hand-off to the
		// login screen runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(TeLoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen must be opened with no extras, because extras such as `AppExit` change
		// what it does.
		assertNull(next.getExtras());
		assertTrue(start.isFinishing());
	}

	@Test
	public void emptyFieldsAreRefusedWithTheCodesMessages() {
		TeLoginActivity login = loginWith("", "123456");
		assertEquals("用户名不能为空", ((EditText) login.findViewById(R.id.userEdit)).getError().toString());
		login = loginWith("zhangsan", "");
		assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.passwordEdit)).getError().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		loginWith("zhangsan", "bad");
		Waits.until(dialogSays("密码错误"));
		// On the server's rejection, the user id must not be recorded.
		assertEquals("", Constants.userId);
	}

	@Test
	public void rightPasswordStoresTheUserAndWorkNormThenMeetsTheLicenceRefusal() throws Exception {
		// The cached login background is deleted first so that it is absent when this login
		// starts.
		new java.io.File(Constants.SAVE_IMAGE_PATH + "HeadAvatar/login_bg.png").delete();
		TeLoginActivity login = loginWith("zhangsan", "123456");
		// Reaching the licence refusal dialog means the login reply has been handled completely.
		Waits.until(dialogSays("本设备未获授权"));

		assertEquals("u1", Constants.userId);
		assertEquals("u1", prefs("basic_info").getString("userID", ""));
		// The successful login must also set the flag that lets the next launch log in by itself.
		assertTrue(prefs("basic_info").getBoolean("isNeedVoluntaryLogin", false));
		// The server's work norm must be stored locally, with "09:00" as the on-work time.
		assertEquals("09:00", new WorkNormDb(login).queryWorkNorm().getOnWorkTime());
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "背景下载成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// `Constants.filePATH` must point at a non-empty file once the background download toast
		// appears.
		assertTrue(new java.io.File(Constants.filePATH).length() > 0);
		assertFalse(new AuthorizeManager(login).isAuth());
		// Device authorisation is refused, so no next screen starts and the login screen stays
		// open.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void savedAccountLogsInByItselfWithOnlyTheDigestKept() throws Exception {
		loginWith("lisi", "654321");
		Waits.until(dialogSays("本设备未获授权"));
		// Only the MD5 digest of the password is kept, not the plain text.
		assertEquals(new MD5().getMD5ofStr("654321"), prefs("basic_info").getString("password", ""));
		Constants.userId = "";
		// A new login screen with a saved account shows an empty password field but still logs in
		// by itself. The wait ends when the user id becomes "u2".
		TeLoginActivity again = Robolectric.setupActivity(TeLoginActivity.class);
		assertEquals("", ((EditText) again.findViewById(R.id.passwordEdit)).getText().toString());
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "u2".equals(Constants.userId);
			}
		});
		// The saved account's send right must be copied into `Constants.sendAuth` as the string
		// "true".
		assertEquals("true", Constants.sendAuth);
	}

	@Test
	public void firstLoginChangesThePasswordAndLogsInAgain() throws Exception {
		loginWith("wangwu", "111111");
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The password-change dialog is recognised by its `old_pwd` field, because other
				// dialogs may be the latest one while the login request runs.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.old_pwd) != null;
			}
		});
		Dialog change = ShadowDialog.getLatestDialog();
		((EditText) change.findViewById(R.id.old_pwd)).setText("111111");
		((EditText) change.findViewById(R.id.set_newPwd)).setText("abc123");
		((EditText) change.findViewById(R.id.set_newPwdAgain)).setText("abc124");
		change.findViewById(R.id.submit_info).performClick();
		// Mismatched new passwords are refused in the dialog itself, before any request, with an
		// error on the confirm field.
		assertEquals("密码不一致", ((EditText) change.findViewById(R.id.set_newPwdAgain)).getError().toString());

		((EditText) change.findViewById(R.id.set_newPwdAgain)).setText("abc123");
		change.findViewById(R.id.submit_info).performClick();
		// After a matching submit, the change is sent and the new password is used for a second
		// login, which again ends at the licence refusal.
		Waits.until(dialogSays("本设备未获授权"));
		assertEquals("u3", Constants.userId);
		assertEquals(new MD5().getMD5ofStr("abc123"), prefs("basic_info").getString("password", ""));
	}

	private static TeLoginActivity pastTheLicence(String appVersion) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Overrides the installed `versionName` seen by the package manager so the update check
		// compares the stub's version with this value.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = appVersion;
		TeLoginActivity login = Robolectric.setupActivity(TeLoginActivity.class);
		// what the authorization service's grant would send; the check itself stays refused
		login.handler.sendEmptyMessage(150);
		return login;
	}

	@Test
	public void dailyUpdateCheckAnswersNoneOptionalOrForced() throws Exception {
		// With version "1.0", the check reports that this is the latest version.
		TeLoginActivity login = pastTheLicence("1.0");
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "当前为最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// `now_day` is removed before each new run so that the once-a-day check is not skipped
		// after the previous run.
		prefs("basic_info").edit().remove("now_day").commit();
		login = pastTheLicence("0.9");
		Waits.until(dialogSays("发现新版本"));
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		// Declining the optional update must continue into `HaoXinProjectActivity`.
		optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HaoXinProjectActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		prefs("basic_info").edit().remove("now_day").commit();
		final TeLoginActivity forced = pastTheLicence("0.5");
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The wait skips the dismissed optional dialog and requires a new dialog that is
				// showing the update message.
				return d != optional && d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains("发现新版本");
			}
		});
		AlertDialog must = ShadowAlertDialog.getLatestAlertDialog();
		// For a forced update, the negative button is hidden so the user cannot decline.
		assertFalse(must.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
		must.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The install screen is started from the application context, so the wait watches
				// the application's started activities, not the login activity's.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Accepting must launch an install intent with the APK MIME type for a downloaded file
		// whose path ends in "hx.apk".
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("hx.apk"));
	}

	@Test
	public void settingsAreSavedOnlyWithAnAddressAndAboutIsInTheMenu() {
		TeLoginActivity login = Robolectric.setupActivity(TeLoginActivity.class);
		// Menu ids 100 and 101 open settings and about respectively.
		shadowOf(login).clickMenuItem(100);
		assertEquals(TeSettingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		shadowOf(login).clickMenuItem(101);
		assertEquals(AboutActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		TeSettingActivity settings = Robolectric.setupActivity(TeSettingActivity.class);
		((EditText) settings.findViewById(R.id.tosetip)).setText(" ");
		((EditText) settings.findViewById(R.id.member_edit)).setText("p9");
		settings.findViewById(R.id.title_leftBtnBack).performClick();
		assertEquals("ip地址不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		assertFalse(prefs("client_preferences").contains("ip"));

		((EditText) settings.findViewById(R.id.tosetip)).setText("10.0.0.2:8080");
		// With an address, leaving saves the address and the party id to preferences and sets
		// `Constants.partyId`.
		settings.findViewById(R.id.title_leftBtnBack).performClick();
		assertTrue(settings.isFinishing());
		assertEquals("10.0.0.2:8080", prefs("client_preferences").getString("ip", ""));
		assertEquals("p9", prefs("basic_info").getString("partyId", ""));
		assertEquals("p9", Constants.partyId);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		// Built through a controller so the same screen can later be recreated and then shut down.
		ActivityController<ForgetPassword> screen = Robolectric.buildActivity(ForgetPassword.class).setup();
		((EditText) screen.get().findViewById(R.id.editText_moblie)).setText("13800000001");
		screen.get().findViewById(R.id.button_yanzheng).performClick();
		final TextView first = (TextView) screen.get().findViewById(R.id.button_yanzheng);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The countdown has started once the code button's text ends with the seconds
				// suffix.
				return first.getText().toString().endsWith("秒");
			}
		});
		// the screen is recreated (turned) while the countdown runs
		final ForgetPassword forget = screen.recreate().get();
		TextView codeButton = (TextView) forget.findViewById(R.id.button_yanzheng);
		assertTrue(codeButton.getText().toString().endsWith("秒"));
		assertFalse(codeButton.isClickable());
		assertEquals("13800000001", ((EditText) forget.findViewById(R.id.editText_moblie)).getText().toString());

		((EditText) forget.findViewById(R.id.edittext_yanzheng)).setText("wrong");
		forget.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		((EditText) forget.findViewById(R.id.edittext_yanzheng)).setText(StubServer.sentCode("13800000001"));
		forget.findViewById(R.id.title_rightBtn).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return forget.isFinishing();
			}
		});
		// The reset screen receives the verified number through the `phone` extra and is built
		// from this same intent.
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals("13800000001", next.getStringExtra("phone"));
		// The controller still refers to the recreated instance, so shutting it down stops that
		// instance's countdown.
		screen.pause().stop().destroy();// 停下倒计时

		XiuNewPassWord reset = Robolectric.buildActivity(XiuNewPassWord.class, next).setup().get();
		((EditText) reset.findViewById(R.id.ed_newPw)).setText("newpw1");
		((EditText) reset.findViewById(R.id.ed_reNewPw)).setText("newpw1");
		reset.findViewById(R.id.btn_queding).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The reset password must work for a normal login of the same account.
		loginWith("zhangsan", "newpw1");
		Waits.until(dialogSays("本设备未获授权"));
		assertEquals("u1", Constants.userId);
	}

	@Test
	public void backTwiceLeavesThroughTheLoginScreen() {
		ApplicationGroupActivity apps = Robolectric.setupActivity(ApplicationGroupActivity.class);
		// The first back press is consumed and only shows the exit hint, without starting
		// anything.
		assertTrue(apps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(apps).getNextStartedActivity());

		apps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent exit = shadowOf(apps).getNextStartedActivity();
		assertEquals(TeLoginActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals("app_exit", exit.getStringExtra("AppExit"));
		// The second press returns to the login screen with `AppExit` set to "app_exit" and
		// `FLAG_ACTIVITY_CLEAR_TOP`, so the activities above login are cleared.
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// other extras (a session that expired) only open the login screen
		Intent expired = new Intent(RuntimeEnvironment.getApplication(), TeLoginActivity.class).putExtra("sessionOverdue", true);
		// Any other extra must leave the login screen open rather than exiting.
		assertFalse(Robolectric.buildActivity(TeLoginActivity.class, expired).setup().get().isFinishing());
	}

	@Test
	public void appGridOpensTheModuleOfTheTappedCell() {
		ApplicationGroupActivity apps = Robolectric.setupActivity(ApplicationGroupActivity.class);
		android.widget.GridView grid = (android.widget.GridView) apps.findViewById(R.id.ydGridView);
		// The grid is expected to hold twelve cells. Cell 0 opens `TestActivity` with type "jrxh".
		assertEquals(12, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent news = shadowOf(apps).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("jrxh", news.getStringExtra("type"));
	}
}
