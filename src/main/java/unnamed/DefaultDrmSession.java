/*
 * Holds a DRM scheme UUID, its init data and a raw set of holders; the set is kept by reference,
 * so changes made through other references show here.
 */
package unnamed;

import androidx.media3.common.DrmInitData;

import java.util.HashSet;
import java.util.UUID;

/**
 * A DRM session for one scheme: its UUID, the init data it was opened with, and the set of its
 * current holders.
 */
public class DefaultDrmSession {
    public final UUID uuid;
    public final DrmInitData initData;
    public final HashSet holders;

    public DefaultDrmSession(UUID uuid, DrmInitData initData, HashSet holders) {
        this.uuid = uuid;
        this.initData = initData;
        this.holders = holders;
    }
}
