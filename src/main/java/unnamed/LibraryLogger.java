/*
 * Holds only the library name, in field g, set once by the constructor.
 */
package unnamed;

/**
 * A library's event logger. g names the library; BackgroundTask kinds 4 to 9 and its default kind
 * look up that library's version off the caller's thread.
 */
public final class LibraryLogger {
    public final String g;

    public LibraryLogger(String libraryName) {
        this.g = libraryName;
    }
}
