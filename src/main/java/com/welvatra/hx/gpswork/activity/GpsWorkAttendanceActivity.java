/*
 * Runs the phone attendance screen. The user takes a photo with the camera, then signs in or out,
 * and the photo is compressed and uploaded with the current map location. A Baidu location
 * listener keeps currentLocation up to date. onActivityResult marks the photo as taken and posts
 * message 100 so the handler shows it, and the click listener fills reqMap and calls
 * doAsyncJsonAction. The upload callbacks save a GpsWorkBean locally through GpsWorkService
 * whether or not it was sent, and for error code 1 they also queue it in UnSendDb. The click
 * handler and the callbacks share the photo file, workState and isPickPic, so a new photo must
 * come before each sign.
 */
package com.welvatra.hx.gpswork.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKLocationManager;
import com.welvatra.hx.application.bean.UnSendBean;
import com.welvatra.hx.application.service.UnSendDb;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.BitmapUtil;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.ImageCompressUtil;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.gpswork.db.WorkNormDb;
import com.welvatra.hx.gpswork.pojo.GpsWorkBean;
import com.welvatra.hx.gpswork.pojo.WorkNormBean;
import com.welvatra.hx.gpswork.service.GpsWorkService;
import com.welvatra.xhzwt.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

//手机考勤
public class GpsWorkAttendanceActivity extends BaseActivity {
	private static final String TAG = "GpsWorkAttendanceActivity";
	/**
	 * 上班签到按钮
	 */
	private Button goWorkBtn;
	/**
	 * 下班签退按钮
	 */
	private Button offWorkBtn;
	/**
	 * 相机摄像头拍照的时候返回的bitmap
	 */
	private Bitmap cameraBitmap;
	/**
	 * 从file对象中获取到的bitmap
	 */
	private Bitmap bitmap;

	/**
	 * Holds the rotated photo shown in the image view; its bitmap is recycled in onDestroy.
	 */
	private BitmapDrawable bd;
	private ImageView workImgView;
	private Handler handler;
	private GpsWorkService gpsService;
	/**
	 * 当前的工作状态(上班或是下班)
	 */
	private String workState;

	/**
	 * 当前的位置
	 */
	private Location currentLocation;
	/**
	 * 标准的时间
	 */
	private WorkNormBean workNormBean;
	/**
	 * 标准时间Db层
	 */
	private WorkNormDb workNormDb;

	private BMapManager mapManager;
	private MKLocationManager mLocationManager;
	private TextView onWorkView;
	private TextView offWorkView;
	/**
	 * 拍照标志位
	 */
	private boolean isPickPic = false;

	// 待发送数据的DB
	private UnSendDb unSendDb;

	/**
	 * 请求参数
	 */
	private HashMap<String, Object> reqMap;

	/**
	 * 当前拍照文件
	 */
	private File file;
	/**
	 * Reused for every rewrite of the photo file; it is opened and closed within a single click.
	 */
	private FileOutputStream fileOutputStream = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		initViews();
		// Created after initViews; message 100 comes only from onActivityResult and redraws the
		// preview from the photo file.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					// Rotates the captured file via BitmapUtil and shows it; the image view then
					// ignores clicks, so the photo cannot be replaced until an upload succeeds.
					bd = new BitmapDrawable(BitmapUtil.rotaingImageView(file));
					workImgView.setBackgroundDrawable(bd);
					workImgView.setClickable(false);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	private void initViews() {
		View view = this.getLayoutInflater().inflate(R.layout.work_attendance,
				null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainView.addView(view, lp);
		workNormDb = new WorkNormDb(this);
		// The standard on and off times read here are appended to the label texts further down.
		workNormBean = workNormDb.queryWorkNorm();
		setTitleText("手机考勤");
		setTitleRightButton("历史", R.drawable.title_rightbutton_selector,
				btnClickListener);
		setTitleLeftButtonBack("", R.drawable.back_selector, btnClickListener);// 返回主界面
		goWorkBtn = (Button) findViewById(R.id.goWorkBtn);
		goWorkBtn.setOnClickListener(btnClickListener);
		offWorkBtn = (Button) findViewById(R.id.offWorkBtn);
		offWorkBtn.setOnClickListener(btnClickListener);
		workImgView = (ImageView) findViewById(R.id.workImgView);
		workImgView.setOnClickListener(btnClickListener);
		mapManager = new BMapManager(this.getApplication());
		mapManager.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());
		mapManager.start();
		mLocationManager = mapManager.getLocationManager();
		// Updates go to listener, which keeps the newest non-null fix in currentLocation; they are
		// removed in onDestroy.
		mLocationManager.requestLocationUpdates(listener);
		// 设置位置监听最小时间限制为5000毫秒或者位置变化范围为3米，以减少系统开销
		mLocationManager.setNotifyInternal(5, 3);
		gpsService = new GpsWorkService(this);
		onWorkView = (TextView) findViewById(R.id.onWorkView);
		// Appends to the text the layout already gives the label, so that text acts as a prefix
		// before the time.
		onWorkView.setText(onWorkView.getText().toString()
				+ workNormBean.getOnWorkTime());
		offWorkView = (TextView) findViewById(R.id.offWorkView);
		offWorkView.setText(offWorkView.getText().toString()
				+ workNormBean.getOffWorkTime());
		// One map serves every sign; each click overwrites the same keys.
		reqMap = new HashMap<String, Object>();
		unSendDb = new UnSendDb(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture leaves isPickPic unchanged, so signing stays blocked. The request
		// code is not checked, and 4 is the only request started here.
		if (resultCode == RESULT_OK) {
			isPickPic = true;
			handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts, so a read-only or absent card returns false and blocks taking the
	 * photo.
	 */
	private boolean isSdCardAvailable() {
		boolean available = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			available = true;
		}
		return available;
	}

	MOAOnClickListener btnClickListener = new MOAOnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.title_rightBtn:
				intent = new Intent(GpsWorkAttendanceActivity.this,
						GpsWorkHistoryActivity.class);
				startActivity(intent);
				break;
			case R.id.title_leftBtnBack:
				GpsWorkAttendanceActivity.this.finish();
				break;
			// 拍照
			case R.id.workImgView:
				if (!isSdCardAvailable()) {
					Toast.makeText(GpsWorkAttendanceActivity.this, "当前SD卡不可用",
							Toast.LENGTH_SHORT).show();
					return;
				}
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				DateFormat dateFormat = new DateFormat();
				// Names the file by local time; for example, a shot at 9:05:07 ends in
				// _090507.jpg. The hour uses the 12-hour field with no AM/PM marker.
				String formatterStr = dateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				// The directory is created first so the camera can write into it. The name is
				// joined by plain concatenation, so SAVE_IMAGE_PATH must end with a separator.
				file = new File(Constants.SAVE_IMAGE_PATH);
				file.mkdirs();
				file = new File(Constants.SAVE_IMAGE_PATH + formatterStr);
				Uri uri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// EXTRA_OUTPUT makes the camera write to file. file must keep this value until the
				// upload callbacks run, because they read its path.
				startActivityForResult(intent, 4);
				break;
			case R.id.goWorkBtn:
				// isPickPic is set only by a successful capture, so signing without a new photo
				// stops here.
				if (!isPickPic) {
					Toast.makeText(GpsWorkAttendanceActivity.this, "请先拍照再签到",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// With no fix yet, latitude and longitude are sent as empty strings.
				reqMap.put("latitude",
						currentLocation != null ? currentLocation
								.getLatitude() : "");
				reqMap.put("longitude",
						currentLocation != null ? currentLocation
								.getLongitude() : "");
				reqMap.put("userId", Constants.userId);
				// Flag 1 marks sign-in and 2 marks sign-out; workState carries the same value to
				// the callbacks.
				reqMap.put("flag", "1");
				reqMap.put("partyId", sp.getString("partyId", ""));
				reqMap.put("actionName", Constants.UrlHead
						+ "client.action.LbsAction$saveAttendance");
				InputStream in = null;
				// 从本地文件夹取出该bitmap对象并进行大小处理
				bitmap = ImageCompressUtil.getimage(file.getPath());
				try {
					fileOutputStream = new FileOutputStream(file);// 创建写文件对象
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// 把压缩后的bitmap对象重新输入到对应的图像文件中
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				file = new File(file.getPath());
				try {
					fileOutputStream.close();
					in = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					Toast.makeText(GpsWorkAttendanceActivity.this, "拍照出错请重新拍照",
							Toast.LENGTH_SHORT).show();
				}
				workState = "1";
				showNotification(R.drawable.notificationicon, "上班签到中",
						"上班签到中", "");
				// Stays disabled until either callback turns it back on, so one sign cannot be
				// sent twice at once.
				goWorkBtn.setClickable(false);
				doAsyncJsonAction("jpg", in);
				break;
			case R.id.offWorkBtn:
				if (!isPickPic) {
					Toast.makeText(GpsWorkAttendanceActivity.this, "请先拍照再签退",
							Toast.LENGTH_SHORT).show();
					return;
				}
				reqMap.put("latitude",
						currentLocation != null ? currentLocation
								.getLatitude() : "");
				reqMap.put("longitude",
						currentLocation != null ? currentLocation
								.getLongitude() : "");
				reqMap.put("userId", Constants.userId);
				reqMap.put("flag", "2");
				reqMap.put("partyId", sp.getString("partyId", ""));
				reqMap.put("actionName", Constants.UrlHead
						+ "client.action.LbsAction$saveAttendance");
				showNotification(R.drawable.notificationicon, "下班签退中",
						"下班签退中", "");
				InputStream inputStream = null;
				// 从本地文件夹取出该bitmap对象并进行大小处理
				bitmap = ImageCompressUtil.getimage(file.getPath());
				try {
					fileOutputStream = new FileOutputStream(file);// 创建写文件对象
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// 把压缩后的bitmap对象重新输入到对应的图像文件中
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				file = new File(file.getPath());
				try {
					fileOutputStream.close();
					inputStream = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					Toast.makeText(GpsWorkAttendanceActivity.this, "拍照出错请重新拍照",
							Toast.LENGTH_SHORT).show();
				}
				workState = "2";
				// Disabled until a callback re-enables it, as with the sign-in button.
				offWorkBtn.setClickable(false);
				doAsyncJsonAction("jpg", inputStream);
			default:
				break;
			}
		}
	};

	/**
	 * 上班签退签到的监听事件
	 */
	private void doAsyncJsonAction(String type, InputStream inStream) {
		// Uploads the stream under the field name gps_path together with reqMap. Both callbacks
		// read file, workState and currentLocation when they run, not when the button was clicked.
		ServerAdaptor.getInstance(this).gpsUploadFile(type, "gps_path", reqMap,
				inStream, new ServiceSyncListener() {
					@Override
					public void onSuccess(ActionResponse returnObject) {
						super.onSuccess(returnObject);
						// Resets the preview to the default picture, ready for the next photo.
						BitmapDrawable d = new BitmapDrawable(getResources()
								.openRawResource(R.drawable.work_img_default));
						workImgView.setBackgroundDrawable(d);
						GpsWorkBean bean = new GpsWorkBean();
						bean.setFlag(workState);
						bean.setLatitude(currentLocation != null ? currentLocation
								.getLatitude() + "" : "");
						bean.setLongitude(currentLocation != null ? currentLocation
								.getLongitude() + "" : "");
						// Only the day is stored as the location time, so records from the same
						// day share this value.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String currentDate = sdf.format(new Date());
						bean.setLocTime(currentDate);
						bean.setImagePath(file.getPath());
						// Send state 1 marks the record as uploaded; onError saves the same fields
						// with 0.
						bean.setSendState("1");
						gpsService.saveGpsLocation(bean);
						goWorkBtn.setClickable(true);
						offWorkBtn.setClickable(true);
						// Clearing isPickPic forces a new photo before the next sign.
						isPickPic = false;
						showNotification(R.drawable.icon_notification_success_bar, returnObject.getMessage(),returnObject.getMessage(), "");
						workImgView.setClickable(true);
					}

					@Override
					public void onError(ActionResponse returnObject) {
						// The record is kept locally even when the upload fails. Unlike onSuccess,
						// this path leaves isPickPic true and the image view unclickable, so the
						// same photo can be sent again.
						GpsWorkBean bean = new GpsWorkBean();
						bean.setFlag(workState);
						bean.setLatitude(currentLocation != null ? currentLocation
								.getLatitude() + "" : "");
						bean.setLongitude(currentLocation != null ? currentLocation
								.getLongitude() + "" : "");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String currentDate = sdf.format(new Date());
						bean.setLocTime(currentDate);
						bean.setImagePath(file.getPath());
						bean.setSendState("0");
						// saveGpsLocation returns the new record's id, which links the queued
						// entry to that row.
						String id = gpsService.saveGpsLocation(bean);
						goWorkBtn.setClickable(true);
						offWorkBtn.setClickable(true);
						// Only error code 1 queues the record for a later send; any other code
						// leaves just the local row with send state 0.
						if(returnObject.getCode()==1) {
							UnSendBean unSendBean = new UnSendBean();
							unSendBean.setImagePath(file.getPath());
							unSendBean.setMsgId(id);
							unSendBean.setMsgSendTime(currentDate);
							// The title joins the login name, 的, the text of the pressed button
							// and 记录; workState 1 picks the sign-in button.
							unSendBean.setMsgTitle(Constants.loginName+"的"+("1".equals(workState)?goWorkBtn.getText()
									.toString():offWorkBtn.getText().toString())+"记录");
							unSendBean.setTableName("tb_gps_location");
							unSendDb.saveUnSendData(unSendBean);
						} 
						showNotification(R.drawable.icon_notification_error, returnObject.getMessage(),returnObject.getMessage(), "");
						super.onError(returnObject);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Recycles the displayed photo bitmap only if it has not been recycled already.
		if (bd != null && !bd.getBitmap().isRecycled()) {
			bd.getBitmap().recycle();
		}
		if (cameraBitmap != null && cameraBitmap.isRecycled()) {
			cameraBitmap.recycle();
		}
		// 停止定位并关闭地图管理器
		mLocationManager.removeUpdates(listener);
		mapManager.stop();
		super.onDestroy();
	}

	/**
	 * Null fixes are ignored, so currentLocation keeps the last good position and is null only
	 * before the first fix.
	 */
	LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				currentLocation = location;
			}
		}
	};

	// 创建通用事件监听类
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Log.d(TAG, "onGetNetworkState error is " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				Log.d(TAG, "onGetPermissionState error is " + iError);
			}
		}
	}

}
