// Stand-in for the old Baidu map SDK's LocationListener (com.baidu.mapapi 1.x, served by no registry here).
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
