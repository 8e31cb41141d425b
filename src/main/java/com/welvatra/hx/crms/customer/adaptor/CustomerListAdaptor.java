/*
 * Binds customer records to list rows, showing each customer's name and phone and wiring two
 * buttons on each row. The call button opens the dialer with the phone number. The map button
 * either starts CustomLabelActivity with that one customer or shows a toast when its coordinates
 * are empty. Rows reuse inflated views through a holder stored in the view's tag, and
 * dataChangeNodify swaps in the whole data list and triggers the redraw.
 */
package com.welvatra.hx.crms.customer.adaptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.hx.crms.customer.activity.CustomLabelActivity;
import com.welvatra.hx.crms.customer.bean.CustomerBean;
import com.welvatra.xhzwt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerListAdaptor extends BaseAdapter {

    private Context context;

    private List<CustomerBean> customerList;

    /**
     * Starts with an empty list, so getCount reports zero rows until dataChangeNodify supplies
     * data.
     */
    public CustomerListAdaptor(Context context) {
        this.context = context;
        this.customerList = new ArrayList<CustomerBean>();
    }

    public int getCount() {
        return customerList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates the row layout and caches its child views in a holder only when no recycled view is
     * passed in; otherwise the holder comes back from the tag set at inflation.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerBean bean = customerList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_item, null);
            viewHolder = new ViewHolder();
            viewHolder.cusNameText = (TextView) convertView.findViewById(R.id.customerNameText);
            viewHolder.cusPhoneText = (TextView) convertView.findViewById(R.id.customerPhoneText);
            viewHolder.cusTypeImg = (ImageView) convertView.findViewById(R.id.customerTypeImg);
            viewHolder.cusCallBtn = (Button) convertView.findViewById(R.id.customerCallBtn);
            viewHolder.mapButton = (Button) convertView.findViewById(R.id.buttonCustomerMap);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.cusNameText.setText(bean.getUserName());
        viewHolder.cusPhoneText.setText(bean.getTelophone());

        // Listeners are set on every bind, not only at inflation, because each one captures this
        // position's bean and a recycled row must stop acting on the customer it showed before.
        viewHolder.cusCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + bean.getTelophone()));
                context.startActivity(intent);
            }
        });

        viewHolder.mapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Coordinates count as missing when either longitude or latitude equals the empty
                // string, and the customer's location is then not opened.
                if (!"".equals(bean.getLongitude()) && !"".equals(bean.getLatitude())) {
                    // The activity receives a one-element list under the CustomerLocation key;
                    // this local list shadows the adapter's field and leaves the displayed data
                    // untouched.
                    List<CustomerBean> customerList = new ArrayList<CustomerBean>();
                    customerList.add(bean);
                    Intent intent = new Intent(context, CustomLabelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CustomerLocation", (Serializable) customerList);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "当前客户没有经纬度标注", Toast.LENGTH_LONG).show();
                }
            }
        });

        return convertView;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller's later edits show
     * up on the next notify; a null list makes getCount throw.
     */
    public void dataChangeNodify(List<CustomerBean> list) {
        this.customerList = list;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView cusNameText;
        public TextView cusPhoneText;
        public ImageView cusTypeImg;
        private Button cusCallBtn;
        private Button mapButton;
    }
}
