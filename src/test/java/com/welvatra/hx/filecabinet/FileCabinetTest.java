/*
 * Robolectric tests for the file cabinet screens. The first test starts the stub server and builds
 * FileListActivity with type and titleName extras. It then takes the embedded list page from the
 * activity's LocalActivityManager and waits for the server's listing. After the listing has
 * loaded, it opens a folder and presses back twice, checking that the first press goes up a level
 * and the second closes the screen. The second test needs no server: it checks that the add-file
 * screen insists on a name and returns that name trimmed.
 */
package com.welvatra.hx.filecabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.hx.Waits;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.filecabinet.activity.FileListActivity;
import com.welvatra.hx.filecabinet.activity.MyFileAddActivity;
import com.welvatra.hx.filecabinet.activity.MyPubcabinetActivity;
import com.welvatra.hx.filecabinet.pojo.FileBean;
import com.welvatra.xhzwt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FileCabinetTest {

	@Test
	public void knowledgeSharingListsTheServersFilesByFolderAndBackGoesUpThenCloses() throws Exception {
		// The server is started inside this test, not in a @Before method, because only this test
		// talks to it.
		Constants.IP = "127.0.0.1:" + StubServer.start(0);
		Constants.userId = "u1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class);
		intent.putExtra("type", "zsgx");
		intent.putExtra("titleName", "知识共享");
		FileListActivity cabinet = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
		// The visible page is a child activity registered in the LocalActivityManager under this
		// id, so it is fetched there and not through the cabinet's own views.
		Activity page = cabinet.getLocalActivityManager().getActivity("contact_attention");
		assertTrue(page instanceof MyPubcabinetActivity);
		assertEquals("知识共享", ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
		// The list is found by position, as the first child of main_view.
		final ListView files = (ListView) ((ViewGroup) page.findViewById(R.id.main_view)).getChildAt(0);
		// The finally block stops the server even if the wait times out. The folder click and back
		// presses below therefore run with no server, so their counts must come from data already
		// loaded.
		try {
			Waits.until(new Callable<Boolean>() {
				public Boolean call() {
					return files.getAdapter().getCount() == 3;
				}
			});
		} finally {
			StubServer.stop();
		}
		assertEquals("规章制度", name(files, 1));
		assertEquals("通讯录使用说明.txt", name(files, 2));

		// Position 1 is the folder "规章制度". Right after the click, the adapter lists that folder's
		// two entries.
		files.performItemClick(null, 1, 0);
		assertEquals(2, files.getAdapter().getCount());
		assertEquals("报销流程.doc", name(files, 0));
		// The first back press returns to the three-entry root and keeps the screen open; the
		// second finishes it.
		cabinet.onBackPressed();
		assertEquals(3, files.getAdapter().getCount());
		assertFalse(cabinet.isFinishing());
		cabinet.onBackPressed();
		assertTrue(cabinet.isFinishing());
	}

	private static String name(ListView files, int position) {
		return ((FileBean) files.getAdapter().getItem(position)).getFileName();
	}

	@Test
	public void newFileNameIsRequiredAndReturnedTrimmed() {
		MyFileAddActivity add = Robolectric.setupActivity(MyFileAddActivity.class);
		// With the name field still empty, the button only shows a toast.
		add.findViewById(R.id.title_rightBtn).performClick();
		assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.fileadd_et)).setText(" 会议纪要 ");
		add.findViewById(R.id.title_rightBtn).performClick();
		// Result code 2 carries the name with its surrounding spaces removed.
		assertEquals(2, shadowOf(add).getResultCode());
		assertEquals("会议纪要", shadowOf(add).getResultIntent().getStringExtra("data"));
		assertTrue(add.isFinishing());
	}
}
