/*
 * A vertical button with an icon above a centered text label that switches between a normal and a
 * selected icon resource. It takes the click listener slot itself, so every click first records
 * its index in the shared selectIndex and then passes the click on to the caller's listener.
 */
package com.welvatra.hx.diary.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 联系人下面功能view
 */
public class ContactBottomView extends LinearLayout implements android.view.View.OnClickListener {
    private TextView textView;                          //文本标题
    private ImageView imageView;                //图片
    private int normal, select;
    private int index;
    public static int selectIndex = 0;                //所有实例共享的值
    private android.view.View.OnClickListener listener;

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

    /**
     * Starts unselected: the icon is the normal resource and the text keeps its default color
     * until changeBottomBg is called.
     */
    public ContactBottomView(Context context, String text, int index, int normal, int select) {
        super(context);
        this.normal = normal;
        this.select = select;
        textView = new TextView(context);
        textView.setText(text);
        this.index = index;
        textView.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setImageResource(normal);
        this.setOrientation(VERTICAL);
        this.addView(imageView);
        this.addView(textView);
    }

    /**
     * 设置图标
     */
    public void setImageIcon(int resource, boolean selected) {
        imageView.setImageResource(resource);
        if (selected) {
            textView.setTextColor(Color.rgb(200, 200, 200));
        } else {
            textView.setTextColor(Color.rgb(123, 123, 123));
        }
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener listener) {
        // Registers this view instead of the given listener, so onClick always runs first; the
        // given listener is only stored.
        super.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * 切换底部背景
     */
    public void changeBottomBg(boolean selected) {
        // Selected shows the select icon with light grey text (200,200,200); unselected shows the
        // normal icon with darker grey text (123,123,123).
        if (selected)
            this.setImageIcon(this.select, true);
        else
            this.setImageIcon(this.normal, false);
    }


    public void onClick(View v) {
        selectIndex = index;
        if (listener != null)
            listener.onClick(v);
    }
}
