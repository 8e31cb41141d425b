/*
 * Wraps a popup whose content view holds two lists, which are looked up by id once at
 * construction. Callers can attach an adapter to each list, or read and replace the stored list
 * references.
 */
package com.welvatra.hx.information.view;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvatra.xhzwt.R;

public class PopupWin extends PopupWindow {

    private View contentView;

    private ListView listView;

    private ListView listViewChlid;

    /**
     * The content view must contain views with ids listView and listViewChlid; if either is absent
     * its field stays null and the matching adapter setter cannot work.
     */
    public PopupWin(View contentView, int width, int height) {
        super(contentView, width, height);
        this.contentView = contentView;
        listView = (ListView) contentView.findViewById(R.id.listView);
        listViewChlid = (ListView) contentView.findViewById(R.id.listViewChlid);
    }

    public void setListViewAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setListViewChlid(ListAdapter adapter) {
        listViewChlid.setAdapter(adapter);
    }

    /**
     * @return the listView
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * @param listView
     *            the listView to set
     */
    public void setListView(ListView listView) {
        // Only replaces the stored reference; the popup's content view is left unchanged, while
        // later setListViewAdapter calls go to the new list.
        this.listView = listView;
    }

    /**
     * @return the listViewChlid
     */
    public ListView getListViewChlid() {
        return listViewChlid;
    }

    /**
     * @param listViewChlid
     *            the listViewChlid to set
     */
    public void setListViewChlid(ListView listViewChlid) {
        this.listViewChlid = listViewChlid;
    }

}
