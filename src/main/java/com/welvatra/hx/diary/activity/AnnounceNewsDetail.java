/*
 * Shows the HTML body of one announcement in a WebView. onCreate reads formId and type from the
 * intent and first looks for stored details in the local announce table. If they are non-blank it
 * posts message 1 at once; otherwise getDetails asks the server, writes details, author and origin
 * back into the row, and then posts message 1. The handler reads details when message 1 arrives,
 * so details must be assigned before that message is sent.
 */
package com.welvatra.hx.diary.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.DatabaseHelper;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

import java.util.HashMap;

import org.json.JSONObject;

public class AnnounceNewsDetail extends BaseActivity{
	private final String TAG="NoticeIntroActivity";
	View news_mainView;
	private AnnounceNews announce;
	private TextView titleText, publishTimeText;
	private WebView contentWeb;
	private ProgressDialog pd;
	private String formId;
	/**
	 * details holds the HTML body, filled from the database or from the server reply; type is used
	 * only in the local lookup.
	 */
	String details,type;
	DatabaseHelper dbHelper=null;
	private SharedPreferences sf;
	private String ip;
	private Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setTitleText(getIntent().getStringExtra("titleCentent"));
		news_mainView = getLayoutInflater().inflate(R.layout.news_detail_webview, null);
		contentWeb=(WebView) news_mainView.findViewById(R.id.contentWeb);
		announce = new AnnounceNews();
		mainView.addView(news_mainView);
		sf=getSharedPreferences("client_preferences", MODE_PRIVATE);
		// The server address comes from preferences, with Constants.IP as the fallback; onError
		// writes this same value back.
		ip=sf.getString("ip", Constants.IP);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// setUseWideViewPort is called twice below, first true and then false; the
					// later call is the one that stays in effect.
					contentWeb.getSettings().setJavaScriptEnabled(true); 
					contentWeb.getSettings().setUseWideViewPort(true); 
					contentWeb.getSettings().setNeedInitialFocus(false);     
					contentWeb.getSettings().setLoadWithOverviewMode(true);
					contentWeb.getSettings().setUseWideViewPort(false);
					contentWeb.getSettings().setPluginsEnabled(true);
					contentWeb.getSettings().setAllowFileAccess(true);  
					// Links open inside this same WebView instead of leaving the page.
					contentWeb.setWebViewClient(new WebViewClient() {     
					    @Override
					    public boolean shouldOverrideUrlLoading(WebView view, String url) {     
					        view.loadUrl(url);//使用当前WebView处理跳转
					        return true;  //true表示此事件在此处被处理，不需要再广播
					    }     
					}); 

					// The body is wrapped in an html element and loaded with no base URL.
					contentWeb.loadDataWithBaseURL(null, "<html>"+details+"</html>", "text/html", "utf-8", null); 
					
					contentWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
					break;

				default:
					break;
				}
			}};
		
			initView();
			// dbHelper must be assigned before selectAnnounceById runs, because that method opens
			// the database through it.
			dbHelper = DatabaseHelper.getInstance(getApplicationContext());
			formId = getIntent().getStringExtra("formId");
			type=getIntent().getStringExtra("type");
		   selectAnnounceById(formId,type);
			// Details that are null, empty or only whitespace count as not stored, which triggers
			// a server request.
			if(details!=null&&!details.trim().equals("")){
				handler.sendEmptyMessage(1);
				Log.e(TAG,"入库了");
			}else{
		   		getDetails();
		   		Log.e(TAG,"未入库");
			}
		
	}

void initView(){
	setTitleLeftButtonBack("", R.drawable.back_selector, new View.OnClickListener() {
		public void onClick(View v) {
			finish();					
		}
	});
	titleText = (TextView)news_mainView.findViewById(R.id.titleText);
	titleText.setText(this.getIntent().getStringExtra("title"));
	publishTimeText = (TextView)news_mainView.findViewById(R.id.publishTimeText);
	// The intent must carry publishData; a non-empty value is shown with the two characters "20"
	// placed in front of it.
	if(!getIntent().getStringExtra("publishData").trim().equals("")){
	   String data=getIntent().getStringExtra("publishData");
	   StringBuffer sb = new StringBuffer();
	    sb.append("20").append(data);
	   publishTimeText.setText(sb.toString());	
	}else{
		publishTimeText.setText(getIntent().getStringExtra("publishData"));
	}
	
}
/**
 * Requests the announcement by formId. On success the reply's fields update the matching local
 * row, and the page is shown even if the reply carried no object.
 */
void getDetails(){
	HashMap<String, Object> requestMap = new HashMap<String, Object>();
	requestMap.put("id", formId);
	try {
		ServerAdaptor.getInstance(this).doAction(1,
				"com.welvatra.client.action.XhGovNewsAction$newsInfo", requestMap,
				new ServiceSyncListener() {
					public void onSuccess(ActionResponse returnObject) {
						Object datas = returnObject.getData();
						// When the data is not a JSONObject, details keeps the "" set by
						// selectAnnounceById and an empty page loads.
						if(datas!=null&&datas instanceof JSONObject){
							JSONObject object = (JSONObject) datas;
							announce= new AnnounceNews(object);
							details=announce.getDetails();
							Log.e(TAG, "--------------------"+details);
							SQLiteDatabase db=dbHelper.getReadableDatabase();
							ContentValues values=new ContentValues();
							values.put("details", announce.getDetails());							
							values.put("author", announce.getAuthor());							
							values.put("origin", announce.getOrigin());						
							
							// The update matches on id only, not type, and adds no row if none
							// exists.
							db.update("announce", values, "id=?", new String[]{formId});
						}
						Log.e(TAG, "------------------success");
						handler.sendEmptyMessage(1);
						
					}
					public void onError(ActionResponse returnObject) {
						super.onError(returnObject);
						SharedPreferences.Editor editor = sf.edit();
						// Saves the address that was read at startup back into preferences.
						editor.putString("ip", ip);
						editor.commit();
						Log.e(TAG, "--------------------------------error");
						
					}
				});
	} catch (MAdaptorException e) {
		
		e.printStackTrace();
	}
}
 /**
  * Reads details from the first row matching both id and type; with no match it sets details to ""
  * so onCreate falls back to the server. The database is closed on both paths.
  */
 void selectAnnounceById(String id,String type){
	SQLiteDatabase db=dbHelper.getReadableDatabase();
	Cursor cursor=db.rawQuery("select details from announce where id=? and type=?", new String[]{id,type});
	// The column is read only when getCount is above zero, so an empty cursor is never read.
	cursor.moveToFirst();
	if(cursor.getCount()>0){
		details=cursor.getString(cursor.getColumnIndex("details")); 
		Log.e(TAG, "details"+details);
		cursor.close();
		db.close();
	}else {
		details="";
		cursor.close();
		db.close();
	}
	
}
}
