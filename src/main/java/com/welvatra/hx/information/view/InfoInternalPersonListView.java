/*
 * Shows a list of PersonBean entries in a ListView. The view builds its own adapter from the list
 * it is given, and can later swap in a new list and refresh the rows through that same adapter.
 */
package com.welvatra.hx.information.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.information.adapter.InfoInternalPersonListAdapter;
import com.welvatra.xhzwt.R;

import java.util.List;

/**
 * 人员列表
 */
public class InfoInternalPersonListView extends ListView {
    
    private static final String TAG = "InternalPersonListView";

    private List<PersonBean> personList;

    private InfoInternalPersonListAdapter adapter;

    /**
     * Leaves adapter null, so on a view made this way setPersonList only stores the list and no
     * rows are shown.
     */
    public InfoInternalPersonListView(Context context) {
        super(context);
    }

    public InfoInternalPersonListView(Context context, List<PersonBean> personList) {
        super(context);
        this.personList = personList;
        setDivider(this.getResources().getDrawable(R.drawable.line));// 分割线
        adapter = new InfoInternalPersonListAdapter(context, personList);
        // Color.alpha(0) yields 0, a fully transparent hint colour.
        setCacheColorHint(Color.alpha(0));// 取消拖动过程中的默认黑色选择器
        setAdapter(adapter);

    }
    
    public List<PersonBean> getPersonList() {
        return personList;
    }

    public void setPersonList(List<PersonBean> personList) {
        this.personList = personList;
        if (adapter != null) {
            adapter.setPersonList(personList);
            adapter.notifyDataSetChanged();
        }
    }

    
}
