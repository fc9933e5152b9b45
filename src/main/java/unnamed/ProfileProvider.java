/*
 * Looks up encoder profile data by integer quality, with hasProfile to test for a profile before
 * calling getProfile.
 */
package unnamed;

/** Answers which encoder profiles exist for each quality (CameraX's EncoderProfilesProvider role). */
public interface ProfileProvider {
    boolean hasProfile(int quality);

    EncoderProfilesData getProfile(int quality);
}
