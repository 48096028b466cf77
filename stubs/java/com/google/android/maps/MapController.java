package com.google.android.maps;

/**
 * Stand-in for Google Maps v1's MapController: it moves the stand-in MapView's centre.
 */
public class MapController {

    private final MapView mMapView;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        return zoomLevel;
    }

    public void animateTo(GeoPoint point) {
        mMapView.mCenter = point;
    }
}
