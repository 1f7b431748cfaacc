package lyrics.app.data.model;

/**
 * An anniversary from the app's bundled data, shown as a notification that opens its link.
 */
public class Anniversary {
    /**
     * Fixed at construction, as read from the anniversary table; linkId is kept as text.
     */
    private final String title, description, linkId, imageName;

    public Anniversary(String title, String description, String linkId, String imageName) {
        this.title = title;
        this.description = description;
        this.linkId = linkId;
        this.imageName = imageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getImageName() {
        return imageName;
    }
}
