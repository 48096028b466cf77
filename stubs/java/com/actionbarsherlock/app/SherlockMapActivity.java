package com.actionbarsherlock.app;

/**
 * Stand-in for ActionBarSherlock's maps plugin (it needs the Google Maps v1 add-on, which cannot
 * be had here): a SherlockActivity that, like MapActivity, asks whether a route is displayed.
 */
public abstract class SherlockMapActivity extends SherlockActivity {

    protected abstract boolean isRouteDisplayed();
}
