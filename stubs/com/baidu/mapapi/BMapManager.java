// Stand-in for the old Baidu map SDK's BMapManager (com.baidu.mapapi 1.x, served by no registry here). There is
// no map service: init accepts any key, start and stop succeed; the location manager is the stand-in below.
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {
	private final MKLocationManager locationManager = new MKLocationManager();

	public BMapManager(Application application) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
