/*
 * Event kinds sent to the on-device service.
 */
package unnamed;

/** The kinds of event the on-device event service takes. */
public enum RemoteEventType {
    MOBILE_INSTALL_EVENT, CUSTOM_APP_EVENTS
}
