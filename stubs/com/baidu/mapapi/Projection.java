// Stand-in for the old Baidu map SDK's Projection (com.baidu.mapapi 1.x, served by no registry here). No map
// is rendered: points are placed linearly around the map's centre, which sits in the middle of the view.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	/** Pixels per degree. */
	static final double SCALE = 10000;
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint centre = mapView.getMapCenter();
		out.x = mapView.getWidth() / 2 + (int) ((in.getLongitudeE6() - centre.getLongitudeE6()) / 1E6 * SCALE);
		out.y = mapView.getHeight() / 2 - (int) ((in.getLatitudeE6() - centre.getLatitudeE6()) / 1E6 * SCALE);
		return out;
	}
}
