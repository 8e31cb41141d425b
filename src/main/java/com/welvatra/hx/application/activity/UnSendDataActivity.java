/*
 * Lists the current user's queued attendance records and lets each one be resent by itself.
 * onCreate loads the rows from UnSendDb into one list, which it shares with UnSendDataAdapter. The
 * adapter tags each row's upload button with its bean and sends the click back to this activity's
 * onClick, which calls resend. resend rebuilds the upload from the GPS record that the bean's
 * msgId points to. On success it marks that record sent, deletes the queue row and removes the
 * bean from the shared list, so the row disappears from the screen.
 */
package com.welvatra.hx.application.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welvatra.hx.application.adapter.UnSendDataAdapter;
import com.welvatra.hx.application.bean.UnSendBean;
import com.welvatra.hx.application.service.UnSendDb;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.gpswork.pojo.GpsWorkBean;
import com.welvatra.hx.gpswork.service.GpsWorkService;
import com.welvatra.xhzwt.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 待发送数据：网络不通时记下的考勤记录，可逐条重新发送
 */
public class UnSendDataActivity extends BaseActivity {
	private UnSendDb unSendDb;
	private GpsWorkService gpsService;
	/**
	 * The same List instance is given to the adapter, so removing a bean here and then calling
	 * notifyDataSetChanged is what removes a row from the screen.
	 */
	private List<UnSendBean> list;
	private UnSendDataAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView.addView(getLayoutInflater().inflate(R.layout.unsend_data_layout, null));
		setTitleText("待发送数据");
		setTitleLeftButtonBack("", R.drawable.back_selector, this);
		unSendDb = new UnSendDb(this);
		gpsService = new GpsWorkService(this);
		list = unSendDb.queryUnSendData();
		// Passing this as the button listener is what routes each row's upload click back to
		// onClick below.
		adapter = new UnSendDataAdapter(this, list, this);
		((ListView) findViewById(R.id.unSendDataList)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.uploadBtn) {
			// The tag is the UnSendBean that UnSendDataAdapter.getView set on this row's button.
			resend((UnSendBean) v.getTag());
		} else {
			// Any other view, such as the title back button registered with this, goes to
			// BaseActivity's handling.
			super.onClick(v);
		}
	}

	/**
	 * 与手机考勤相同，把记录和照片一起上传；成功后记录标为已发送并移出待发送数据，失败时保留
	 */
	private void resend(final UnSendBean bean) {
		// msgId is the primary key of the GPS attendance record, so the coordinates and flag come
		// from that stored record, not from the queue row.
		GpsWorkBean record = gpsService.queryGpsRecordById(bean.getMsgId());
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("latitude", record.getLatitude());
		reqMap.put("longitude", record.getLongitude());
		reqMap.put("userId", Constants.userId);
		reqMap.put("flag", record.getFlag());
		reqMap.put("partyId", sp.getString("partyId", ""));
		reqMap.put("actionName", Constants.UrlHead + "client.action.LbsAction$saveAttendance");
		// in stays null when the photo file can't be opened, and it is passed on as null.
		InputStream in = null;
		try {
			in = new FileInputStream(bean.getImagePath());
		} catch (FileNotFoundException e) {
			// 照片已不在时不带照片发送，由服务端答复失败
			e.printStackTrace();
		}
		ServerAdaptor.getInstance(this).gpsUploadFile("jpg", "gps_path", reqMap, in, new ServiceSyncListener() {
			@Override
			public void onSuccess(ActionResponse returnObject) {
				// Order on success: mark the GPS record sent, then delete the queue row matching
				// both msgId and tableName, then drop the in-memory bean so the screen matches the
				// database.
				gpsService.updateGpsRecordById(bean.getMsgId());
				unSendDb.deleteUnSendData(bean.getMsgId(), bean.getTableName());
				// UnSendBean does not override equals, so this removes by identity; it works
				// because the bean is the same instance that the button tag carried.
				list.remove(bean);
				adapter.notifyDataSetChanged();
				Toast.makeText(UnSendDataActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(ActionResponse returnObject) {
				Toast.makeText(UnSendDataActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
