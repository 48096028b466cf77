package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps v2's UiSettings: it keeps the gesture switches it is given.
 */
public final class UiSettings {

    private boolean mScrollGestures = true;
    private boolean mOtherGestures = true;

    public void setAllGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
        mOtherGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGestures && mOtherGestures;
    }
}
