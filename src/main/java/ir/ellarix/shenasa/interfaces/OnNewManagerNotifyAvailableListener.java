/*
 * An implementer receives each pending notice as a single ManagerNotifyItem per call.
 */
package ir.ellarix.shenasa.interfaces;

import ir.ellarix.shenasa.ManagerNotifyItem;

/**
 * Hears of an update notice or system message that Shenasa's server holds for the app.
 */
public interface OnNewManagerNotifyAvailableListener {

    void onNewManagerNotifyAvailable(ManagerNotifyItem item);
}
