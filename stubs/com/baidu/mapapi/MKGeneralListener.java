// Stand-in for the old Baidu map SDK's MKGeneralListener (com.baidu.mapapi 1.x, served by no registry here).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
