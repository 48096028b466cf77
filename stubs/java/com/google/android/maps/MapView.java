package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps v1's MapView (a renderer that cannot run here): a plain view that keeps
 * its overlays, centre and satellite mode, and draws no map.
 */
public class MapView extends FrameLayout {

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final MapController mController = new MapController(this);
    private boolean mSatellite;
    GeoPoint mCenter;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public MapController getController() {
        return mController;
    }

    public void setSatellite(boolean on) {
        mSatellite = on;
    }

    public boolean isSatellite() {
        return mSatellite;
    }

    public GeoPoint getMapCenter() {
        return mCenter;
    }
}
