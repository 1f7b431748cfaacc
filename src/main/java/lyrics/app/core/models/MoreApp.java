package lyrics.app.core.models;

/**
 * A promoted app, as the server sends it and the database keeps it.
 */
public class MoreApp {
    public int assignAppId;
    /**
     * All kept as text, priorityId too, in the same order as the database columns after
     * assignAppId.
     */
    public String assignAppPackage, appName, appPackage, appLink, appIcon, priorityId, description, entryDate;

    public String getAppName() {
        return appName;
    }

    /** The icon's file name, on the server and in the icon cache. */
    public String getAppIcon() {
        return appIcon;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDescription() {
        return description;
    }
}
