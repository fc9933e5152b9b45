/*
 * Final DefaultDrmSession subclass that forwards the scheme UUID, DRM init data and set unchanged
 * to the parent constructor.
 */
package unnamed;

import java.util.HashSet;
import androidx.media3.common.DrmInitData;
import java.util.UUID;

public final class DrmSessionHolder extends DefaultDrmSession {
    public DrmSessionHolder(UUID uuid, DrmInitData drmInitData, HashSet hashSet) {
        super(uuid, drmInitData, hashSet);
    }
}
