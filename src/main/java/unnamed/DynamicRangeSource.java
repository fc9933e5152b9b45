/*
 * Supplies camera dynamic range profiles and the subset compatible with a given spec.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

public interface DynamicRangeSource {
    DynamicRangeProfiles getDynamicRangeProfiles();

    Set getProfiles();

    Set getCompatibleProfiles(DynamicRangeSpec spec);
}
