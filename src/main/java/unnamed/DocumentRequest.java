/*
 * Holds the two lists by reference, without copying, so later changes by the caller show through;
 * applyRequest iterates both, so neither may be null.
 */
package unnamed;

import java.util.List;

/**
 * The file types a pick may return: MIME types and file name extensions (either list may be
 * empty).
 */
public final class DocumentRequest {
    public final List<String> mimeTypes;
    public final List<String> extensions;

    public DocumentRequest(List<String> mimeTypes, List<String> extensions) {
        this.mimeTypes = mimeTypes;
        this.extensions = extensions;
    }
}
