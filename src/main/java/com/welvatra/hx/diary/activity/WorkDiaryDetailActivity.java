/*
 * Shows one saved diary entry read-only and lets the user open its attachments. initViews reads
 * the entry from the launching intent's diaryBean extra, fills and disables the title, content and
 * address fields, hides the location and attach controls, and loads the entry's attachment records
 * into the grid. Tapping an attachment opens its local file with a view intent. When that file is
 * missing, it first asks whether to download it and opens it once the download reports success.
 */
package com.welvatra.hx.diary.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welvatra.hx.attachment.adapter.AttachmentChooseAdapter;
import com.welvatra.hx.attachment.bean.AttachmentBean;
import com.welvatra.hx.attachment.download.AttachmentDownload;
import com.welvatra.hx.attachment.service.AttachmentBeanService;
import com.welvatra.hx.attachment.view.AttachmentGridView;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.diary.pojo.WorkDiaryBean;
import com.welvatra.hx.diary.service.DiaryService;
import com.welvatra.xhzwt.R;

import java.io.File;
import java.util.ArrayList;

public class WorkDiaryDetailActivity extends BaseActivity {
	private EditText diaryTitleEt;

	private EditText diaryContentEt;

	private ImageView locationIcon;

	private DiaryService diaryService;

	private EditText diaryAddress;

	private WorkDiaryBean bean;

	private Intent intent;

	private static final String TAG = "WorkDiaryDetailActivity";

	private AttachmentGridView fileChooseGrid;

	private AttachmentChooseAdapter fileChooseAdapter;

	private Button affix_iv;

	private AttachmentBeanService attachBeanService;

	private ArrayList<AttachmentBean> attachmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");

		View diaryView = getLayoutInflater().inflate(R.layout.workdiary_write,
				null);
		this.mainView.addView(diaryView);
		initViews();

	}

	private void initViews() {
		intent = getIntent();
		// The diaryBean extra is required: every field below and the attachment query dereference
		// bean, so launching without it fails here.
		bean = (WorkDiaryBean) intent.getSerializableExtra("diaryBean");
		setTitleText("日志详情");

		// 日志标题
		diaryTitleEt = (EditText) findViewById(R.id.diaryTitleEt);
		// Cursor, focus and enabled are all turned off so the shared write layout becomes
		// read-only; the content and address fields below repeat the same steps.
		diaryTitleEt.setCursorVisible(false);
		diaryTitleEt.setFocusable(false);
		diaryTitleEt.setFocusableInTouchMode(false);
		diaryTitleEt.setText(bean.getTitle());
		diaryTitleEt.setEnabled(false);

		// 日志内容
		diaryContentEt = (EditText) findViewById(R.id.diaryContentEt);
		diaryContentEt.setText(bean.getContent());
		diaryContentEt.setCursorVisible(false);
		diaryContentEt.setFocusable(false);
		diaryContentEt.setEnabled(false);
		// The height is changed on the view's own params object without calling setLayoutParams,
		// so it applies when the view is laid out and the content field wraps its text.
		LayoutParams params = diaryContentEt.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;

		// 添加位置
		diaryAddress = (EditText) findViewById(R.id.diary_addr_edit);

		diaryAddress.setText(bean.getAddr());
		diaryAddress.setCursorVisible(false);
		diaryAddress.setFocusable(false);
		diaryAddress.setFocusableInTouchMode(false);
		diaryAddress.setEnabled(false);

		LayoutParams pa = diaryAddress.getLayoutParams();
		pa.width = LayoutParams.WRAP_CONTENT;

		// 添加附件
		locationIcon = (ImageView) findViewById(R.id.location_icon);
		locationIcon.setVisibility(View.GONE);
		affix_iv = (Button) findViewById(R.id.affix_iv);
		affix_iv.setVisibility(View.GONE);
		attachBeanService = new AttachmentBeanService(this);
		fileChooseGrid = (AttachmentGridView) findViewById(R.id.imageChooseGrid);
		fileChooseAdapter = new AttachmentChooseAdapter(this);
		fileChooseGrid.setOnItemClickListener(attachClick);
		fileChooseGrid.setAdapter(fileChooseAdapter);
		// Attachment records are looked up from the ids stored on the entry; attachClick later
		// indexes this same list by grid position, so the adapter must be given this list and no
		// other.
		attachmentList = attachBeanService
				.queryAttachmentBean(bean.getAttachmentIds());
		fileChooseAdapter.setAttachmentList(attachmentList);
		fileChooseGrid.setAdapter(fileChooseAdapter);
		
		
		// 返回
		setTitleLeftButtonBack("", R.drawable.back_selector,
				new MOAOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	// 附件OnItemClickListener
	AdapterView.OnItemClickListener attachClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// Created before the download listener so the same intent can be filled and started
			// either right away or after a download finishes.
			final Intent viewIntent = new Intent();
			viewIntent.setAction(Intent.ACTION_VIEW);
			final AttachmentBean bean = attachmentList.get(position);
			// Only an empty app path triggers the fallback: the part of the server path after its
			// last slash is appended to SAVE_IMAGE_PATH, so a server path ending in /docs/a.pdf
			// gives SAVE_IMAGE_PATH followed by a.pdf.
			String appPath = bean.getAppPath();
			if ("".equals(bean.getAppPath())) {
				appPath = Constants.SAVE_IMAGE_PATH
						+ bean.getServerPath().substring(
								bean.getServerPath().lastIndexOf("/") + 1);
			}
			final File file = new File(appPath);
			final AttachmentDownload downloadFile = new AttachmentDownload(
					WorkDiaryDetailActivity.this);
			downloadFile.setFileUrl(bean.getServerPath());
			downloadFile.setFilePath(appPath);
			// On success the grid is refreshed and the file at appPath, where the download was
			// told to write, is opened with the attachment's intent type.
			downloadFile.setListener(new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					fileChooseAdapter.changeDataNotify(attachmentList);
					viewIntent.setDataAndType(Uri.fromFile(file),
							bean.getIntentType());
					startActivity(viewIntent);
					super.onSuccess(returnObject);
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
				}
			});

			// An existing file is opened at once; otherwise nothing is fetched unless the user
			// confirms in the dialog.
			if (file.exists()) {
				Log.d(TAG, "file  exist----" + bean.getIntentType());
				viewIntent.setDataAndType(Uri.fromFile(file),
						bean.getIntentType());
				startActivity(viewIntent);
			} else {
				Log.d(TAG, "file  not exist");
				new AlertDialog.Builder(WorkDiaryDetailActivity.this)
						.setMessage("是否下载附件?")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Starts the download configured above; opening the file
										// is left to the listener's onSuccess.
										downloadFile
												.execute(
														Constants.SAVE_IMAGE_PATH,
														bean.getIntentType());
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create().show();
			}
		}
	};
}
