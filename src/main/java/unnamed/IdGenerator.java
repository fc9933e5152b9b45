/*
 * Holds one SecureRandom, created when the class loads and shared by every caller.
 */
package unnamed;

import java.security.SecureRandom;

/** The source of random installation ids. */
public final class IdGenerator {
    public static final SecureRandom random = new SecureRandom();

    private IdGenerator() {
    }
}
