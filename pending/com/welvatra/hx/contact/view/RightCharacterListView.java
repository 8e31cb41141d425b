// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RightCharacterListView extends View {

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
