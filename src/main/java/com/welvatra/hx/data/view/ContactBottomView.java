/*
 * A vertical tab button with an icon above a text label, switching between a normal and a selected
 * drawable resource. It takes over click registration so that its own onClick records its index in
 * the shared static selectIndex before passing the click on to the caller's listener.
 * ContactBottomGroupView then uses getIndex to restyle a whole group.
 */
package com.welvatra.hx.data.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContactBottomView extends LinearLayout implements View.OnClickListener{

	/**
	 * Shared by every instance; it holds the index of the last clicked tab and starts at 0.
	 */
	public static int selectIndex = 0;
	private ImageView imageView;
	private TextView textView;
	private int index;
	private int normal;
	private int select;
	private OnClickListener listener;
	public int getIndex() {
		return index;
	}

	public int getNormal() {
		return normal;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

	public int getSelect() {
		return select;
	}


	public void setSelect(int select) {
		this.select = select;
	}


	public ContactBottomView(Context context,String labelName,int index,int normal,int select) {
		super(context);
		this.normal = normal;
		this.select = select;
		textView = new TextView(context);
		textView.setText(labelName);
		this.index = index;
		textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		imageView = new ImageView(context);
		// Starts with the normal icon; the label colour stays at its default until setImageIcon is
		// first called.
		imageView.setImageResource(normal);
		this.setOrientation(LinearLayout.VERTICAL);
		addView(imageView);
		addView(textView);
	}
	
	/**
	 * Selected gives the lighter grey (200,200,200) and unselected the darker grey (123,123,123).
	 */
	public void setImageIcon(int resId,boolean selected){
		imageView.setImageResource(resId);
		if(selected){
			textView.setTextColor(Color.rgb(200,200,200));
		}else{
			textView.setTextColor(Color.rgb(123,123,123));
		}
		
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Registers this view as the real listener and keeps l, so every click runs through
		// onClick first.
		super.setOnClickListener(this);
		listener = l;
	}
	
	public void changeBottomBg(boolean selected){
      if(selected){
    	  setImageIcon(this.select,true);
      }else{
    	  setImageIcon(this.normal,false);
      }
	}

	@Override
	public void onClick(View v) {
		// selectIndex is updated before the caller's listener runs, so that listener already sees
		// the new value.
		selectIndex = this.index;
		if(listener!=null){
			listener.onClick(v);
		}
		
	}
    
}
