// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.information.service;

import java.util.List;

import android.content.Context;

import com.welvatra.hx.information.pojo.InformationBean;

public class InformationService {

	public InformationService(Context context) {
	}

	public void updateInfoMark(InformationBean bean) {
	}

	public void deleteInfoById(List<String> primaryIds) {
	}

	public void updateInfoById(InformationBean bean) {
	}

	public InformationBean queryInfoById(String id) {
		return null;
	}
}
