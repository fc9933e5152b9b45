/*
 * Compares and hashes the string only; the constructor does not canonicalise, so callers must pass
 * an already canonical path for two names of one file to match.
 */
package unnamed;

/**
 * A file named by its canonical absolute path, so two names of one file compare equal.
 */
public final class CanonicalPath {
    public final String path;

    public CanonicalPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CanonicalPath && this.path.equals(((CanonicalPath) obj).path);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.path;
    }
}
