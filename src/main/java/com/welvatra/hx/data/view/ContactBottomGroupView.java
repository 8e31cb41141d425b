/*
 * Holds a set of bottom tab views and restyles them together: the view whose index equals the
 * chosen value shows its selected look and every other view shows its normal look.
 */
package com.welvatra.hx.data.view;

import java.util.ArrayList;
import java.util.List;

public class ContactBottomGroupView {

    private List<ContactBottomView> group;
    public void addButtonView(ContactBottomView btn){
       if(group == null){
       	group = new ArrayList<ContactBottomView>();
       }
       group.add(btn);
    }
    
    /**
     * Call only after at least one addButtonView, because the list is created by the first add; if
     * no index matches, all views show normal.
     */
    public void changeBottomBg(int selectIndex){
    	for(ContactBottomView btn : group){
    		if(btn.getIndex() == selectIndex){
    		   btn.changeBottomBg(true);
    		}else{
    			btn.changeBottomBg(false);
    		}
    	}
    }
}
