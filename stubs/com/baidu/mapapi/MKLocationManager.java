// Stand-in for the old Baidu map SDK's MKLocationManager (com.baidu.mapapi 1.x, served by no registry here).
// There is no location device: the position is the one a caller gives through setLocation (a test, or the
// start command from its setting); each listener gets it when it registers and whenever it changes, until
// removeUpdates drops it.
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
	private static Location location;
	private static final List<LocationListener> listeners = new ArrayList<LocationListener>();

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
		if (location != null) {
			post(listener, location);
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	public void setNotifyInternal(int maxSeconds, int minSeconds) {
	}

	public static void setLocation(Location newLocation) {
		location = newLocation;
		for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
			post(listener, newLocation);
		}
	}

	private static void post(final LocationListener listener, final Location l) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLocationChanged(l);
			}
		});
	}
}
