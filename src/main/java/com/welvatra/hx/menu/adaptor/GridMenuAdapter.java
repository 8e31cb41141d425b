/*
 * Binds a list of MenuBean to grid cells, each showing an icon, a black label and an optional
 * badge count. It reuses convertView when one is given and inflates a new cell otherwise. The
 * no-argument constructor leaves menuList and inflater unset, so getCount and getView need the
 * two-argument constructor.
 */
package com.welvatra.hx.menu.adaptor;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatra.hx.menu.pojo.MenuBean;
import com.welvatra.xhzwt.R;

import java.util.List;

public class GridMenuAdapter extends BaseAdapter {
	private List<MenuBean>	menuList;
	private LayoutInflater inflater;
	private Activity activity;
	
	public GridMenuAdapter(Activity activity,List<MenuBean> menuList) {
		this.menuList = menuList;
		this.activity = activity;
		// The inflater is taken from the activity, so this constructor needs a non-null activity.
		inflater = activity.getLayoutInflater();
	}

	public GridMenuAdapter(){
		
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuBean menu = menuList.get(position);
		View item = null;
		if(null != convertView){
			item = convertView;
		} else {
			item = inflater.inflate(R.layout.view_grid_menu_item, null);
		}
		ImageView iconImg = (ImageView) item.findViewById(R.id.menu_iconImg);
		TextView labelTv = (TextView) item.findViewById(R.id.menu_labelTv);
		TextView descTv = (TextView) item.findViewById(R.id.badgeTv);
		LinearLayout badgeFrame = (LinearLayout) item.findViewById(R.id.menu_badgeFrame);
		
		// MenuBean's imgId starts at -1, so callers set a drawable id before the grid shows the
		// item.
		iconImg.setImageResource(menu.getImgId());
		labelTv.setText(menu.getLable());
		
		// The label colour is set on every bind, so a recycled cell never keeps a colour set
		// elsewhere.
		labelTv.setTextColor(Color.BLACK);
		
		// The badge shows only for positive counts. With desc 3 it shows "3"; with 0 or the
		// default -1, the badge frame is removed from the layout with GONE.
		if(menu.getDesc() > 0) {
			descTv.setText(menu.getDesc()+"");
			badgeFrame.setVisibility(View.VISIBLE);
		} else {
			badgeFrame.setVisibility(View.GONE);
		}
		
		return item;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
}
