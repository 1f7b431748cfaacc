package lyrics.app.core.models;

/**
 * The latest version of the app, as the server tells it.
 */
public class VersionInfo {
    /**
     * All three are kept as text, versionCode too.
     */
    public String versionCode, versionDetails, appLink;
}
