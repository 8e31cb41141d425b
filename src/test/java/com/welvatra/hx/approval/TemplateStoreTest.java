/*
 * Drives three template stores (approval, newdr and report) through the same two sync batches
 * parsed with Gson from the constants below, then checks their queries, their newest-update times
 * and the expandable list adapters fed from the results. Each store test first confirms an empty
 * store has no newest time, applies INSERTS and expects true, applies a batch whose template list
 * is null and expects false, then applies CHANGES. After CHANGES only the updated type, template
 * and field remain. A last test renders MyFlowLvAdapter rows for four dataState codes and checks
 * the title, state label and date of each row.
 */
package com.welvatra.hx.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvatra.hx.approval.adapter.TemplateLvAdapter;
import com.welvatra.hx.approval.bean.TemplateBean;
import com.welvatra.hx.approval.bean.TemplateFieldBean;
import com.welvatra.hx.approval.bean.TemplateTypeBean;
import com.welvatra.hx.approval.bean.rsp.TemplateRspJsonBean;
import com.welvatra.hx.approval.db.TemplateDb;
import com.welvatra.hx.report.adapter.MyFlowLvAdapter;
import com.welvatra.hx.report.bean.rsp.MyFlowPathRspJsonBean;
import com.welvatra.hx.report.db.ReportTemplateDb;
import com.welvatra.xhzwt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The template store of approval/, report/ and newdr/: sync batches in, queries and lists out. */
@RunWith(RobolectricTestRunner.class)
public class TemplateStoreTest {

	/** Inserts (one with a lower-case code) in the reply's JSON shape. */
	private static final String INSERTS = "{\"templateType\":["
			+ "{\"templateTypeId\":\"t1\",\"templateTypeName\":\"请假\",\"operateType\":\"I\",\"updateDate\":\"2024-01-01 08:00:00\"},"
			+ "{\"templateTypeId\":\"t2\",\"templateTypeName\":\"报销\",\"operateType\":\"i\",\"updateDate\":\"2024-01-05 08:00:00\"}],"
			+ "\"template\":["
			+ "{\"templateId\":\"a\",\"templateTypeId\":\"t1\",\"templateName\":\"病假单\",\"templateExplain\":\"说明\",\"operateType\":\"I\",\"updateDate\":\"2024-01-01 08:00:00\"},"
			+ "{\"templateId\":\"b\",\"templateTypeId\":\"t1\",\"templateName\":\"事假单\",\"operateType\":\"I\",\"updateDate\":\"2024-01-05 08:00:00\"}],"
			+ "\"templateField\":["
			+ "{\"templateFieldId\":\"f1\",\"templateId\":\"a\",\"templateFieldName\":\"天数\",\"operateType\":\"I\",\"updateDate\":\"2024-01-01 08:00:00\"},"
			+ "{\"templateFieldId\":\"f2\",\"templateId\":\"a\",\"templateFieldName\":\"事由\",\"operateType\":\"I\",\"updateDate\":\"2024-01-05 08:00:00\"}]}";

	/** The next sync: one update and one delete per table. */
	private static final String CHANGES = "{\"templateType\":["
			+ "{\"templateTypeId\":\"t1\",\"templateTypeName\":\"休假\",\"operateType\":\"U\",\"updateDate\":\"2024-02-01 08:00:00\"},"
			+ "{\"templateTypeId\":\"t2\",\"operateType\":\"D\"}],"
			+ "\"template\":["
			+ "{\"templateId\":\"a\",\"templateTypeId\":\"t1\",\"templateName\":\"病假\",\"templateExplain\":\"新说明\",\"templateFieldLayouType\":\"2\",\"operateType\":\"U\",\"updateDate\":\"2024-02-02 08:00:00\"},"
			+ "{\"templateId\":\"b\",\"operateType\":\"D\"}],"
			+ "\"templateField\":["
			+ "{\"templateFieldId\":\"f1\",\"templateId\":\"a\",\"templateFieldName\":\"请假天数\",\"operateType\":\"U\",\"updateDate\":\"2024-02-03 08:00:00\"},"
			+ "{\"templateFieldId\":\"f2\",\"operateType\":\"D\"}]}";

	/**
	 * One Gson instance parses every batch string and the MyFlow reply.
	 */
	private final Gson gson = new Gson();

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The approval TemplateRspJsonBean; the newdr store takes this same type, so both the approval
	 * and newdr tests parse with it.
	 */
	private TemplateRspJsonBean batch(String json) {
		return gson.fromJson(json, TemplateRspJsonBean.class);
	}

	/**
	 * The report package has its own TemplateRspJsonBean, so the same strings are parsed into that
	 * class for ReportTemplateDb.
	 */
	private com.welvatra.hx.report.bean.rsp.TemplateRspJsonBean reportBatch(String json) {
		return gson.fromJson(json, com.welvatra.hx.report.bean.rsp.TemplateRspJsonBean.class);
	}

	/**
	 * Shared by the approval and newdr tests. After CHANGES, t2, template b and field f2 are
	 * deleted, and t1, a and f1 carry their updated names, so each list holds exactly one row. The
	 * newest times are passed in type, template, field order and must equal the updateDate of each
	 * table's U row in CHANGES, which shows the max-time queries see the updates rather than the
	 * inserts.
	 */
	private void assertAfterChanges(List<TemplateTypeBean> types, List<TemplateBean> templates,
			List<TemplateFieldBean> fields, String... newest) {
		assertEquals(1, types.size());
		assertEquals("休假", types.get(0).getTemplateTypeName());
		assertEquals(1, templates.size());
		assertEquals("病假", templates.get(0).getTemplateName());
		assertEquals("新说明", templates.get(0).getTemplateExplain());
		// The U row for template a carries templateFieldLayouType "2", which INSERTS never set, so
		// the update must write columns the insert left empty.
		assertEquals("2", templates.get(0).getTemplateFieldLayouType());
		assertEquals(1, fields.size());
		assertEquals("请假天数", fields.get(0).getTemplateFieldName());
		assertEquals(Arrays.asList("2024-02-01 08:00:00", "2024-02-02 08:00:00", "2024-02-03 08:00:00"),
				Arrays.asList(newest));
	}

	/** Group 0's arrow when expanded and when collapsed, and child 0's name. */
	private void assertRows(ExpandableListAdapter adapter, String group, String child) {
		// A bare FrameLayout serves as the parent, so the adapter can inflate rows without a real
		// list.
		FrameLayout parent = new FrameLayout(context());
		// A null convertView forces a fresh inflate; isExpanded true must give the clicked arrow
		// drawable.
		View row = adapter.getGroupView(0, true, null, parent);
		assertEquals(group, ((TextView) row.findViewById(R.id.groupNameTv)).getText().toString());
		ImageView arrow = (ImageView) row.findViewById(R.id.leftMenuRightIv);
		assertEquals(R.drawable.left_arrow_click, shadowOf(arrow.getBackground()).getCreatedFromResId());
		// Passing the same row back as convertView means the adapter must change the arrow on that
		// view, so the assert below reads the same ImageView it read above.
		adapter.getGroupView(0, false, row, parent);
		assertEquals(R.drawable.left_arrow_normal, shadowOf(arrow.getBackground()).getCreatedFromResId());
		// Child 0 of group 0 comes from the first inner list passed to refreshExpandLvData.
		View childRow = adapter.getChildView(0, 0, true, null, parent);
		assertEquals(child, ((TextView) childRow.findViewById(R.id.templateNameTv)).getText().toString());
	}

	@Test
	public void approvalStoreAppliesBatchesAndFeedsTheTemplateList() {
		TemplateDb db = new TemplateDb(context());
		// Before any sync the store has no rows, so the newest type time is null.
		assertNull(db.queryMaxTemplateTypeTime());
		// A batch with rows in it must make templateOperate report true.
		assertTrue(db.templateOperate(batch(INSERTS)));
		// A batch whose template list is null and whose other lists are absent must make
		// templateOperate return false.
		assertFalse(db.templateOperate(batch("{\"template\":null}")));
		// The result of this call is not asserted; the state it leaves is checked through the
		// queries below.
		db.templateOperate(batch(CHANGES));

		List<TemplateTypeBean> types = db.queryTemplateType();
		// Templates are fetched by type id, and only t1 still has one after CHANGES.
		List<TemplateBean> templates = db.queryTemplate("t1");
		assertAfterChanges(types, templates, db.queryTemplateField("a"), db.queryMaxTemplateTypeTime(),
				db.queryMaxTemplateTime(), db.queryMaxTemplateFieldTime());
		// A null type id matches no template, so the list comes back empty rather than holding
		// every template.
		assertTrue(db.queryTemplate(null).isEmpty());

		TemplateLvAdapter adapter = new TemplateLvAdapter(context());
		// Arrays.asList(templates) wraps the single list, so group 0, the only type, gets these
		// templates as its children.
		adapter.refreshExpandLvData(types, Arrays.asList(templates));
		// The group and child names must show the updated values from CHANGES.
		assertRows(adapter, "休假", "病假");
	}

	@Test
	public void newdrStoreAppliesBatches() {
		// The newdr store has its own TemplateDb class but takes the approval batch bean; only the
		// store is checked here, with no list adapter.
		com.welvatra.hx.newdr.db.TemplateDb db = new com.welvatra.hx.newdr.db.TemplateDb(context());
		assertNull(db.queryMaxTemplateTypeTime());
		assertTrue(db.templateOperate(batch(INSERTS)));
		assertFalse(db.templateOperate(batch("{\"template\":null}")));
		db.templateOperate(batch(CHANGES));

		assertAfterChanges(db.queryTemplateType(), db.queryTemplate("t1"), db.queryTemplateField("a"),
				db.queryMaxTemplateTypeTime(), db.queryMaxTemplateTime(), db.queryMaxTemplateFieldTime());
	}

	@Test
	public void reportStoreAppliesBatchesAndFeedsTheTemplateList() {
		// The report store gets the same sequence. Its beans are report-package types that
		// assertAfterChanges cannot take, so the checks are spelled out below.
		ReportTemplateDb db = new ReportTemplateDb(context());
		assertNull(db.queryMaxTemplateTypeTime());
		assertTrue(db.templateOperate(reportBatch(INSERTS)));
		assertFalse(db.templateOperate(reportBatch("{\"template\":null}")));
		db.templateOperate(reportBatch(CHANGES));

		List<com.welvatra.hx.report.bean.TemplateTypeBean> types = db.queryTemplateType();
		List<com.welvatra.hx.report.bean.TemplateBean> templates = db.queryTemplate("t1");
		List<com.welvatra.hx.report.bean.TemplateFieldBean> fields = db.queryTemplateField("a");
		assertEquals(1, types.size());
		assertEquals(1, templates.size());
		assertEquals("新说明", templates.get(0).getTemplateExplain());
		assertEquals("2", templates.get(0).getTemplateFieldLayouType());
		assertEquals(1, fields.size());
		assertEquals("请假天数", fields.get(0).getTemplateFieldName());
		// The three newest times must again be the updateDates of the U rows.
		assertEquals("2024-02-01 08:00:00", db.queryMaxTemplateTypeTime());
		assertEquals("2024-02-02 08:00:00", db.queryMaxTemplateTime());
		assertEquals("2024-02-03 08:00:00", db.queryMaxTemplateFieldTime());
		assertTrue(db.queryTemplate(null).isEmpty());

		// The report package's own TemplateLvAdapter must use the same row ids and arrow drawables
		// as the approval one, since assertRows checks both.
		com.welvatra.hx.report.adapter.TemplateLvAdapter adapter = new com.welvatra.hx.report.adapter.TemplateLvAdapter(context());
		adapter.refreshExpandLvData(types, Arrays.asList(templates));
		assertRows(adapter, "休假", "病假");
	}

	@Test
	public void myFlowRowsShowTitleStateLabelAndDate() {
		// Four rows, one for each dataState code 0 to 3, with create dates one day apart so the
		// date check can be built from the row index.
		MyFlowPathRspJsonBean reply = gson.fromJson("{\"approvedFrom\":["
				+ "{\"title\":\"病假单\",\"dataState\":\"0\",\"createDate\":\"2024-03-01\"},"
				+ "{\"title\":\"报销单\",\"dataState\":\"1\",\"createDate\":\"2024-03-02\"},"
				+ "{\"title\":\"出差单\",\"dataState\":\"2\",\"createDate\":\"2024-03-03\"},"
				+ "{\"title\":\"采购单\",\"dataState\":\"3\",\"createDate\":\"2024-03-04\"}]}", MyFlowPathRspJsonBean.class);
		MyFlowLvAdapter adapter = new MyFlowLvAdapter(context());
		adapter.setDataChanged(reply.getApprovedFrom());

		// The expected state label for each dataState code, in the same order as the rows.
		String[] labels = { "未处理", "已处理", "已拒绝", "正在处理" };
		View row = null;
		for (int i = 0; i < labels.length; i++) {
			// Each call after the first passes the previous row as convertView, so the adapter
			// must overwrite all three texts on a reused view.
			row = adapter.getView(i, row, new FrameLayout(context()));
			assertEquals(reply.getApprovedFrom().get(i).getTitle(), ((TextView) row.findViewById(R.id.templateNameTv)).getText().toString());
			assertEquals(labels[i], ((TextView) row.findViewById(R.id.templateStateTv)).getText().toString());
			// Row i shows day i+1; for example, row 2 gives the string ending in 03.
			assertEquals("2024-03-0" + (i + 1), ((TextView) row.findViewById(R.id.timeTv)).getText().toString());
		}
	}
}
