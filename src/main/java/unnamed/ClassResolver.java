/*
 * Maps a class to its MessageInfo and reports which classes are supported.
 */
package unnamed;

public interface ClassResolver {

    MessageInfo resolve(Class<?> cls);

    boolean isSupported(Class<?> cls);
}
