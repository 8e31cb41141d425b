/*
 * Shows a feedback form inside the base activity's main area and posts the typed suggestion to the
 * server's feedback save action. The submit title button builds the request and shows a progress
 * dialog. SyncHttpListener dismisses that dialog and shows a toast, or the catch block does so
 * when doAction throws. Only success closes the screen, so after a failure the text stays for
 * another try. The app version comes from getVersion, and the device model and SDK come from
 * Build.
 */
package com.welvatra.hx.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class SuggestionFeedbackActivity extends BaseActivity{
    private static final String TAG = "SuggestionFeedbackActivity";
    private EditText suggestionEdit;
    private EditText suggestion_titles;
    private EditText emailEdit;
    private EditText otherContactsEdit;
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View feedbackView = getLayoutInflater().inflate(R.layout.feedback, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // mainView and the title button setters come from BaseActivity; the form must be added
        // before findViewById can find the suggestion field.
        this.mainView.addView(feedbackView, layoutParams);
        suggestionEdit = (EditText) findViewById(R.id.suggestion_edit);
        setTitleText("意见反馈");
        setTitleLeftButtonBack("", R.drawable.back_selector, new BackClickListener(this));
        setTitleRightButton("提交", R.drawable.title_rightbutton_selector, new RightButtonClickListener());
    }

    class BackClickListener implements android.view.View.OnClickListener {
        private Activity context;

        public BackClickListener(Activity context) {
            this.context = context;
        }

        public void onClick(android.view.View v) {
            context.finish();
        }
    }

    class RightButtonClickListener implements android.view.View.OnClickListener {

        public void onClick(View v) {
            // Only the suggestion text is read from the screen; title, email and mobile are sent empty.
            String suggestionEditStr = suggestionEdit.getText().toString().trim();

            HashMap<String, String> parameters = new HashMap<String, String>();
            // The endpoint is the shared server prefix followed by the action and method name.
            String url = Constants.UrlHead + "client.action.FeedBackAction$save";
            parameters.put("userId", Constants.userId);
            parameters.put("title", "");
            parameters.put("content", suggestionEditStr);
            parameters.put("email", "");
            parameters.put("mobile", "");
            parameters.put("companyId", Constants.COMPANY_ID);
            parameters.put("mobileType", android.os.Build.MODEL);
            // Build.VERSION.SDK gives the API level as a string, which fits the map's String
            // values.
            parameters.put("systemType", android.os.Build.VERSION.SDK);
            parameters.put("clientVersion", getVersion());
            // pd is a field so the listener and the catch block can dismiss the same dialog; each
            // one checks isShowing first.
            pd = ProgressDialog.show(SuggestionFeedbackActivity.this, "", "数据上传中", false);
            try {
                ServerAdaptor.getInstance(SuggestionFeedbackActivity.this).doAction(url, parameters, new SyncHttpListener());
            } catch (MAdaptorException e) {
                // A failure to start the request is reported here directly, and the form stays
                // filled in.
                Log.e(TAG, e.getMessage(), e);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(SuggestionFeedbackActivity.this, "数据提交失败!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the versionName from this app's package info, or an empty string if the package
     * lookup fails.
     */
    public String getVersion() {
        String appVersion = "";
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    class SyncHttpListener extends ServiceSyncListener{

        /**
         * The screen is only closed here, with finish, after the thank-you toast.
         */
        public void onSuccess(ActionResponse returnObject) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            Log.i(TAG, "onSuccess");
            Toast.makeText(SuggestionFeedbackActivity.this, "谢谢你的宝贵意见!", Toast.LENGTH_LONG).show();
            finish();
        }

        /**
         * The activity is not finished here, so the user can submit the same text again.
         */
        public void onError(ActionResponse returnObject) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            Log.i(TAG, "onError");
            Toast.makeText(SuggestionFeedbackActivity.this, "数据提交失败!", Toast.LENGTH_LONG).show();
        }
    }
}
