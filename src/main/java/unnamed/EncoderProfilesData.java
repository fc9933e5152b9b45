/*
 * Built only through create, since the constructor is private; each getter returns exactly what
 * the constructor stored. The two profile lists use raw List types, so callers cast their
 * elements.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A recording profile of one quality: default duration, container format, and the audio and video
 * encoder settings it allows (CameraX's EncoderProfilesProxy role).
 */
public final class EncoderProfilesData {
    private final int defaultDurationSeconds;
    private final int recommendedFileFormat;
    private final List audioProfiles;
    private final List videoProfiles;

    private EncoderProfilesData(int defaultDurationSeconds, int recommendedFileFormat, List audioProfiles, List videoProfiles) {
        this.defaultDurationSeconds = defaultDurationSeconds;
        this.recommendedFileFormat = recommendedFileFormat;
        // unmodifiableList wraps without copying: no one can change the list through the getters,
        // but changes made through the caller's list show through, and a null list throws
        // NullPointerException here.
        this.audioProfiles = Collections.unmodifiableList(audioProfiles);
        this.videoProfiles = Collections.unmodifiableList(videoProfiles);
    }

    public static EncoderProfilesData create(int defaultDurationSeconds, int recommendedFileFormat, List audioProfiles, List videoProfiles) {
        return new EncoderProfilesData(defaultDurationSeconds, recommendedFileFormat, audioProfiles, videoProfiles);
    }

    public int defaultDurationSeconds() {
        return defaultDurationSeconds;
    }

    public int recommendedFileFormat() {
        return recommendedFileFormat;
    }

    public List audioProfiles() {
        return audioProfiles;
    }

    public List videoProfiles() {
        return videoProfiles;
    }
}
