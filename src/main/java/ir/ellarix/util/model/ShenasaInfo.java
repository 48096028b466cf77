/*
 * Holder of an application id, a device id and a server-logging flag; all three are set once in
 * the constructor and only read afterwards.
 */
package ir.ellarix.util.model;

public class ShenasaInfo {
    private String AppId;
    private String DeviceId;
    private boolean isServerLogOn;

    public ShenasaInfo(String appId, String deviceId, boolean serverLogOn) {
        AppId = appId;
        DeviceId = deviceId;
        isServerLogOn = serverLogOn;
    }

    public String getAppId() {
        return AppId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public boolean isServerLogOn() {
        return isServerLogOn;
    }
}
