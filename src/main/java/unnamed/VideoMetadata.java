/*
 * Value of nullable width, height and duration whose equals, hashCode and toString agree. Equal
 * objects compare field by field and always hash to the same number.
 */
package unnamed;

/**
 * Value holder in which any field may be null.
 */
public final class VideoMetadata {
    public final Integer duration;
    public final Integer height;
    public final Integer width;

    public VideoMetadata(Integer width, Integer height, Integer duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof VideoMetadata)) {
            return false;
        }
        VideoMetadata other = (VideoMetadata) obj;
        // Equal when all three fields match, with two nulls counting as a match.
        return Checks.areEqual(this.width, other.width) && Checks.areEqual(this.height, other.height) && Checks.areEqual(this.duration, other.duration);
    }

    @Override
    public final int hashCode() {
        // A null field counts as 0. Width 1, height 2 and duration 3 give (1·31 + 2)·31 + 3 =
        // 1026.
        Integer num = this.width;
        // Multiplying each partial result by 31 makes field order matter. Width 2 with height 1
        // hashes differently from width 1 with height 2.
        int widthHash = (num == null ? 0 : num.hashCode()) * 31;
        Integer num2 = this.height;
        int heightHash = (widthHash + (num2 == null ? 0 : num2.hashCode())) * 31;
        Integer num3 = this.duration;
        return heightHash + (num3 != null ? num3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields print as null, e.g. VideoInfo(width=1, height=null, duration=3).
        return "VideoInfo(width=" + this.width + ", height=" + this.height + ", duration=" + this.duration + ")";
    }
}
