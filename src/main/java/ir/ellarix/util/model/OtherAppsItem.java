/*
 * A value holder: all four strings are set once in the constructor and only read back through
 * getters, with no null checks.
 */
package ir.ellarix.util.model;

/**
 * One entry of the other-apps list: title, text, image address and store url.
 */
public class OtherAppsItem {

    private String title;
    private String text;
    private String image;
    private String url;

    public OtherAppsItem(String title, String text, String image, String url) {
        this.title = title;
        this.text = text;
        this.image = image;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
