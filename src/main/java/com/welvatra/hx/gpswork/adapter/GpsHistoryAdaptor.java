/*
 * Shows GPS attendance history records as list rows built from the history_item layout, one row
 * per GpsWorkBean in the supplied list. getView fills each row with coordinates, a yes/no send
 * state and the location time, and reuses recycled rows through a ValueHolder kept in the row's
 * tag.
 */
package com.welvatra.hx.gpswork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.hx.gpswork.pojo.GpsWorkBean;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 历史记录Adapter
 */
public class GpsHistoryAdaptor extends BaseAdapter{
    private Context context;
    private List<GpsWorkBean> list;
    
    public GpsHistoryAdaptor(Context context,List<GpsWorkBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the item id, so ids are only meaningful while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ValueHolder valueholder;
        GpsWorkBean bean = list.get(position);
        // A null convertView means no row is available to recycle, so a new one is inflated and
        // its three TextViews are looked up once and cached in the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.history_item, null);
            valueholder = new ValueHolder();
            valueholder.history_item_location_tv = (TextView) convertView.findViewById(R.id.history_item_location_tv);
            valueholder.history_item_state_tv = (TextView) convertView.findViewById(R.id.history_item_state_tv);
            valueholder.history_item_time_tv = (TextView) convertView.findViewById(R.id.history_item_time_tv);
            convertView.setTag(valueholder);
        }else{
            valueholder = (ValueHolder) convertView.getTag();
        }
        // Longitude comes first, then latitude on a second line, e.g. "E:116.3\nN:39.9".
        valueholder.history_item_location_tv.setText("E:"+bean.getLongitude()+"\n"+"N:"+bean.getLatitude());
        // Only a send state of exactly "1" shows 是, and any other value shows 否.
        valueholder.history_item_state_tv.setText(bean.getSendState().equals("1")?"是":"否");
        valueholder.history_item_time_tv.setText(bean.getLocTime());
        return convertView;
    }
    
    /**
     * Holds the looked-up TextViews so recycled rows skip findViewById.
     */
    public class ValueHolder{
        TextView history_item_location_tv;
        TextView history_item_state_tv;
        TextView history_item_time_tv;
    }

}
