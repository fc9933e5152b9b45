/*
 * Holds the app, SDK, locale and module details attached to a logged image event.
 */
package unnamed;

/** The app and SDK details logged with an image event. */
public final class ImageResult {
    public String appId;
    public String appVersion;
    public TagList languages;
    public Boolean standalone;
    public String sdkVersion;
    public String sdkName;
    public String instanceId;
    public int level;
    public String moduleVersion;

    @Override
    public String toString() {
        // Every field appears on one line, and unset ones print as "null".
        return "app=" + appId + " " + appVersion + ", languages=" + languages + ", standalone=" + standalone
                + ", sdk=" + sdkName + " " + sdkVersion + ", instance=" + instanceId + ", level=" + level
                + ", module=" + moduleVersion;
    }
}
