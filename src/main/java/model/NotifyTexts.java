package model;

/** Title and text of a notification about one feature. */
public class NotifyTexts {

    private final String title;
    private final String content;

    public NotifyTexts(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
