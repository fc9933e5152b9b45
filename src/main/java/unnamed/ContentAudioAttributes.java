/*
 * Wraps one audio content type and builds a platform AudioAttributes from it on first use, then
 * reuses that object on later calls. The content type is the only setting that varies. Flags are
 * 0, usage is 1, capture policy is 1 and haptic channels are muted, with extra options added on
 * API 32 and up. Equality and hashing depend on the content type alone.
 */
package unnamed;

import android.media.AudioAttributes;
import android.os.Build;

public final class ContentAudioAttributes {
  public static final ContentAudioAttributes DEFAULT = new ContentAudioAttributes(0);

  /**
   * Null until getAudioAttributes first runs, then holds the built object that every later call
   * returns.
   */
  public AudioAttributes cachedAttributes;
  public final int contentType;

  static {
    Texts.keys(0, 1, 2, 3, 4);
    androidx.media3.common.util.Util.intToStringMaxRadix(5);
    androidx.media3.common.util.Util.intToStringMaxRadix(6);
  }

  public ContentAudioAttributes(int contentType) {
    this.contentType = contentType;
  }

  public final AudioAttributes getAudioAttributes() {
    if (cachedAttributes == null) {
      AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(contentType).setFlags(0).setUsage(1);
      builder.setAllowedCapturePolicy(1);
      builder.setHapticChannelsMuted(true);
      // The AudioApi32 calls run only on SDK 32 or newer, so older devices get just the base
      // builder settings.
      if (Build.VERSION.SDK_INT >= 32) {
        AudioApi32.applyOptions(builder);
        AudioApi32.applyExtras(builder);
      }
      cachedAttributes = builder.build();
    }
    return cachedAttributes;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ContentAudioAttributes that = (ContentAudioAttributes) o;
    if (contentType != that.contentType) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Only contentType differs between instances and every other step adds constants, so equal
    // objects always hash the same.
    int result = 17;
    result = 31 * result + contentType;
    result = 31 * result;
    result = 31 * result + 1;
    result = 31 * result + 1;
    result = 31 * result;
    result = 31 * result;
    result = 31 * result + 1;
    return result;
  }
}
