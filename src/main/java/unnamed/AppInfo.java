/*
 * Holds the ids and the tracking flag that app-event requests send.
 */
package unnamed;

/** The device's attribution and advertising ids that app-event requests carry (each may be null). */
public final class AppInfo {
    public final String attributionId;
    public final String advertiserId;
    public final boolean limitTracking;

    public AppInfo(String attributionId, String advertiserId, boolean limitTracking) {
        this.attributionId = attributionId;
        this.advertiserId = advertiserId;
        this.limitTracking = limitTracking;
    }
}
