/*
 * Lists the request kinds an app-events request can name; name() gives the text sent.
 */
package unnamed;

/** The kinds of app-events request; the name is sent as the request's "event" field. */
public enum AppEventType {
    MOBILE_INSTALL_EVENT, CUSTOM_APP_EVENTS
}
