/*
 * Converts review JSON from the server into ReviewBean objects, one per array element;
 * getreviewList hands each element to getReviewBean and collects the results.
 */
package com.welvatra.hx.diary.pojo;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewBeanJsonUtil {
	private static final String TAG = "ReviewBeanJsonUtil";
	
	/**
	 * 将JSONObject转换为ReviewBean
	 * 
	 * @param json
	 * @return ReviewBean
	 */
	public static ReviewBean getReviewBean(JSONObject json) {
		ReviewBean bean = new ReviewBean();

		// Missing or null keys become empty strings; if a read fails, the bean is still returned
		// with the fields that were set before the failure.
		try {
			String author = json.isNull("author")?"":json.getString("author");
			bean.setAuthor(author);

			String id = json.isNull("id")?"":json.getString("id");
			bean.setId(id);

			String reviewTime = json.isNull("reviewTime")?"":json.getString("reviewTime");
			bean.setReviewTime(reviewTime);

			String reviewContent = json.isNull("reviewContent")?"":json.getString("reviewContent");
			bean.setReviewContent(reviewContent);

		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}

		return bean;
	}

	/**
	 * 将jsonArray生成为List<ReviewBean> jsonArray, 必须是ReviewBean的jsonArray
	 * 
	 * @param jsonArray
	 * @return ArrayList<ReviewBean>
	 */
	public static ArrayList<ReviewBean> getreviewList(JSONArray jsonArray) {
		ArrayList<ReviewBean> list = new ArrayList<ReviewBean>();
		ReviewBean reviewBean = null;
		
		try {
			// A JSONException, such as an element that is not an object, ends the loop, so the
			// list keeps only the elements before it.
			for (int i = 0; i < jsonArray.length(); i++) {
				reviewBean = getReviewBean(jsonArray.getJSONObject(i));
				list.add(reviewBean);
			}

		} catch (JSONException e) {

			Log.e(TAG, e.toString());
		}
		return list;
	}

}
