/*
 * Asks for a file name and returns it to the starting activity with result code 2 under the extra
 * "data". Both title buttons share one listener that tells them apart by view id: the left button
 * closes without a result, and the right button checks the input first.
 */
package com.welvatra.hx.filecabinet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

public class MyFileAddActivity extends BaseActivity{
    EditText fileadd_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.file_add, null);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        fileadd_et = (EditText) v.findViewById(R.id.fileadd_et);
        mainView.addView(v,param);
        // Both buttons use the same listener object, which is created with the field when the
        // activity is constructed.
        setTitleRightButton("完成", R.drawable.title_rightbutton_selector, buttonClickListener);
        setTitleLeftButton("返回", R.drawable.title_leftbutton_selector, buttonClickListener);
    }

    MOAOnClickListener buttonClickListener = new MOAOnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_leftBtn:// 返回按钮
                    MyFileAddActivity.this.finish();
                    break;
                case R.id.title_rightBtn:// 确认按钮
                    // 只有空格的文件名按未输入处理
                    String data = fileadd_et.getText().toString().trim();
                    if(!data.equals("") && data != null ){
                            Intent intent = new Intent();
				    /* 向带回数据的Intent中添加String */
                            intent.putExtra("data", data.trim());
				    /* 设置结果并返回 */
                            MyFileAddActivity.this.setResult(2, intent);
                            MyFileAddActivity.this.finish();
                    }else{
                            // An empty or spaces-only name leaves the activity open and shows this
                            // hint.
                            Toast.makeText(MyFileAddActivity.this, "请输入文件名", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }

        }
    };
}
