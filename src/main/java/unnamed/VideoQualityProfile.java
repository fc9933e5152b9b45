/*
 * Named QualityLevel constant holding its camcorder quality value and preferred sizes. toString
 * gives only the name, so logs show the name and not the fields.
 */
package unnamed;

import java.util.List;

/** A constant quality: its camcorder quality value, name and the sizes it is recorded at, in order of preference. */
public final class VideoQualityProfile extends QualityLevel {
    public final int qualityValue;
    public final String name;
    public final List supportedSizes;

    public VideoQualityProfile(int qualityValue, String name, List supportedSizes) {
        this.qualityValue = qualityValue;
        this.name = name;
        this.supportedSizes = supportedSizes;
    }

    @Override
    public String toString() {
        return name;
    }
}
