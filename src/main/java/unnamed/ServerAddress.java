/*
 * Holds the credentials taken from an RTSP uri as two plain, immutable strings.
 */
package unnamed;

/** The user name and password given in an RTSP uri, used to answer an authentication challenge. */
public final class ServerAddress {
    public final String username;
    public final String password;

    public ServerAddress(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
