/*
 * Collects bottom button views and shows one index as selected, while every other button in the
 * group goes back to its normal icon.
 */
package com.welvatra.hx.diary.views;

import java.util.ArrayList;
import java.util.List;

/**
 * bottomGroup view
 */
public class ContactBottomGroupView {
    private List<ContactBottomView> group;

    /**
     * 添加按钮view
     */
    public void addButtonView(ContactBottomView btn) {
        if(group == null)
            group = new ArrayList<ContactBottomView>();
        group.add(btn);
    }

    /**
     * 切换bottom背景
     */
    public void changeBottomBg(int selectIndex) {
        // Needs at least one addButtonView call first, because the list is only created there.
        for(ContactBottomView btn:group) {
            if(btn.getIndex() == selectIndex)
                btn.changeBottomBg(true);
            else
                btn.changeBottomBg(false);
        }
    }
}
