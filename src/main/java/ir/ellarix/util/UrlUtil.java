/*
 * Builds the full backend API endpoint URLs by joining a host chosen at call time with a fixed
 * versioned path. Every getter goes through getBaseUrl, so flipping the local-load setting changes
 * all endpoints at once.
 */
package ir.ellarix.util;

public class UrlUtil {

    private final static String BASE_URL_UP    = "http://remote.backend.example";
    private final static String BASE_URL_LOCAL = "http://local.backend.example";

    private final static String CHANGED_URL  = "/api/v2.1/changed";
    private final static String THEME_URL    = "/api/v2.1/theme";
    private final static String ACTIVITY_URL = "/api/v2.1/activity";
    private final static String CONTENT_URL  = "/api/v2.1/content";
    private final static String CATEGORY_URL  = "/api/v2.1/category";

    /**
     * Evaluated on each call rather than cached, so a change to Setting.isLoadFromLocal applies to
     * the next URL built; with it true, getThemeUrl yields BASE_URL_LOCAL followed by
     * /api/v2.1/theme.
     */
    private static String getBaseUrl() {
        return Setting.isLoadFromLocal() ? BASE_URL_LOCAL : BASE_URL_UP;
    }

    public static String getThemeUrl(){
        return getBaseUrl() + THEME_URL;
    }

    public static String getChangedUrl(){
        return getBaseUrl() + CHANGED_URL;
    }

    public static String getActivityUrl() {
        return getBaseUrl() + ACTIVITY_URL;
    }

    public static String getContentUrl() {
        return getBaseUrl() + CONTENT_URL;
    }

    public static String getCategoryUrl() {
        return getBaseUrl() + CATEGORY_URL;
    }

}
