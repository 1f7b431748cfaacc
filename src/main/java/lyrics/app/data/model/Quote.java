package lyrics.app.data.model;

/**
 * A quote from the app's bundled data, shown as a notification.
 */
public class Quote {
    /**
     * Fixed at construction, as read from the quote table.
     */
    private final String title, text;

    public Quote(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
