/*
 * Builds the feedback service endpoint URLs by joining a base host with fixed API paths, and also
 * hands out the support email and the feedback key read from Setting.
 */
package ir.ellarix.feedback;

import ir.ellarix.util.Setting;

public class UrlUtil {
    private static final String BASE_FEEDBACK_URL_LOCAL = "http://feedback-local.example";
    private static final String BASE_FEEDBACK_URL_UP = "http://feedback-service.example";
    private static final String FEEDBAKE_EMAIL = "support@feedback-service.example";
    private static final String GET_FEEDBACK_ANNOUNCEMENT_URL = "/api/v2/m/announcement";
    private static final String GET_FEEDBACK_CATEGORY_URL = "/api/v2/m/category";
    private static final String GET_FEEDBACK_MESSAGE_URL = "/api/v2/m/message";

    /**
     * Re-evaluated on every call, so the local host is used whenever Setting.isLoadFromLocal() is
     * true at that moment; for example getMessageUrl then yields the local host followed by
     * /api/v2/m/message.
     */
    private static String getBaseUrl() {
        return Setting.isLoadFromLocal() ? BASE_FEEDBACK_URL_LOCAL : BASE_FEEDBACK_URL_UP;
   }

    public static String getMessageUrl() {
        return getBaseUrl() + GET_FEEDBACK_MESSAGE_URL;
   }

    public static String getCategoryUrl() {
        return getBaseUrl() + GET_FEEDBACK_CATEGORY_URL;
   }

    public static String getAnnounceUrl() {
        return getBaseUrl() + GET_FEEDBACK_ANNOUNCEMENT_URL;
   }

    public static String getFeedbakeEmail() {
        return FEEDBAKE_EMAIL;
   }

    public static String getFeedbackKey() {
        return Setting.getFeedbackId();
   }
}
