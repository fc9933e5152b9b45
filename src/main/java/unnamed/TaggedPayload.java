/*
 * Immutable pair of a string tag and a WorkManager Data object.
 */
package unnamed;

import androidx.work.Data;

public final class TaggedPayload {

    public final String tag;
    public final Data codec;

    public TaggedPayload(String tag, Data codec) {
        this.tag = tag;
        this.codec = codec;
    }
}
