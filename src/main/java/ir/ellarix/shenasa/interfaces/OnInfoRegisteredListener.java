/*
 * A callback pair: success carries the device and application ids, and failure carries a message
 * string.
 */
package ir.ellarix.shenasa.interfaces;

/**
 * Hears how the device registration with Shenasa ended.
 */
public interface OnInfoRegisteredListener {

    void onInfoRegisteredListener(String deviceId, String applicationId);

    void onError(String data);
}
