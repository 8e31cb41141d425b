// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.attachment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AttachmentGridView extends GridView {

	public AttachmentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
