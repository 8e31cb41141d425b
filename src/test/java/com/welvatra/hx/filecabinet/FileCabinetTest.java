package com.welvatra.hx.filecabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.hx.filecabinet.activity.FileListActivity;
import com.welvatra.hx.filecabinet.activity.MyFileAddActivity;
import com.welvatra.hx.filecabinet.activity.MyPubcabinetActivity;
import com.welvatra.hx.filecabinet.db.FilecabinetDb;
import com.welvatra.hx.filecabinet.pojo.FileBean;
import com.welvatra.xhzwt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FileCabinetTest {

	@Test
	public void knowledgeSharingShowsThePublicCabinetAndBackCloses() {
		FileBean file = new FileBean();
		file.setFileId("f1");
		file.setParentId("");
		file.setFileName("制度汇编.doc");
		new FilecabinetDb(RuntimeEnvironment.getApplication()).saveFileList(Collections.singletonList(file), "1");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class);
		intent.putExtra("type", "zsgx");
		intent.putExtra("titleName", "知识共享");
		FileListActivity cabinet = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
		Activity page = cabinet.getLocalActivityManager().getActivity("contact_attention");
		assertTrue(page instanceof MyPubcabinetActivity);
		assertEquals("知识共享", ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
		ListView files = (ListView) ((ViewGroup) page.findViewById(R.id.main_view)).getChildAt(0);
		assertEquals(1, files.getAdapter().getCount());
		assertEquals("制度汇编.doc", ((FileBean) files.getAdapter().getItem(0)).getFileName());

		cabinet.onBackPressed();
		assertTrue(cabinet.isFinishing());
	}

	@Test
	public void newFileNameIsRequiredAndReturnedTrimmed() {
		MyFileAddActivity add = Robolectric.setupActivity(MyFileAddActivity.class);
		add.findViewById(R.id.title_rightBtn).performClick();
		assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.fileadd_et)).setText(" 会议纪要 ");
		add.findViewById(R.id.title_rightBtn).performClick();
		assertEquals(2, shadowOf(add).getResultCode());
		assertEquals("会议纪要", shadowOf(add).getResultIntent().getStringExtra("data"));
		assertTrue(add.isFinishing());
	}
}
