/*
 * Builds a marker overlay from the passed customers and adds it to the layout's map view. The
 * anonymous overlay calls populate in its instance initializer, after items is filled, so
 * createItem and size read the complete list. The list must not be empty, since both the title and
 * the map center read item 0.
 */
package com.welvatra.hx.crms.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.crms.customer.bean.CustomerBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户位置标注：Bundle 的 "CustomerLocation" 是有经纬度的客户列表，每个客户一个标记，
 * 地图以第一个客户为中心，标题显示其名称。
 */
public class CustomLabelActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.custom_label, null);
		mainView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setTitleLeftButtonBack("", R.drawable.back_selector, this);

		// The cast is unchecked. Each element must be a CustomerBean with numeric latitude and
		// longitude strings, or parseDouble throws.
		List<CustomerBean> customers = (List<CustomerBean>) getIntent().getSerializableExtra("CustomerLocation");
		final List<OverlayItem> items = new ArrayList<OverlayItem>();
		// Example: latitude "30.5" becomes (int)(30.5 * 1E6) = 30500000 microdegrees.
		for (CustomerBean bean : customers) {
			// 经纬度(度)换成微度
			GeoPoint point = new GeoPoint((int) (Double.parseDouble(bean.getLatitude()) * 1E6),
					(int) (Double.parseDouble(bean.getLongitude()) * 1E6));
			// The marker's title is the customer name and its snippet is the address.
			items.add(new OverlayItem(point, bean.getUserName(), bean.getAddress()));
		}
		setTitleText(customers.get(0).getUserName());

		MapView mapView = (MapView) view.findViewById(R.id.mapViewCustomer);
		// boundCenterBottom anchors the drawable's bottom center on the point, so the pin tip
		// marks the location.
		mapView.getOverlays().add(new ItemizedOverlay<OverlayItem>(
				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.crm_bottom_customer))) {
			{
				populate();
			}

			@Override
			protected OverlayItem createItem(int i) {
				return items.get(i);
			}

			@Override
			public int size() {
				return items.size();
			}
		});
		mapView.setMapCenter(items.get(0).getPoint());
	}
}
