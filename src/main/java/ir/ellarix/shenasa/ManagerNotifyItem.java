/*
 * A plain holder filled by Shenasa from the server's notify object; Shenasa sets all five fields,
 * using 0, an empty string or false for missing keys.
 */
package ir.ellarix.shenasa;

/**
 * An update notice (a newer version with its change log and link) or a system message.
 */
public class ManagerNotifyItem {

    /**
     * Read from version_code.
     */
    private int versionCode;
    private String versionName;
    private String changelogs;
    /**
     * Read from the key "link".
     */
    private String downloadLink;
    /**
     * Read from system_message; true marks a system message rather than an update.
     */
    private boolean systemMessage;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getChangelogs() {
        return changelogs;
    }

    public void setChangelogs(String changelogs) {
        this.changelogs = changelogs;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public boolean isSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(boolean systemMessage) {
        this.systemMessage = systemMessage;
    }
}
