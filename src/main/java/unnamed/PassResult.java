/*
 * Immutable value with equality over the codec name and both frame counts, plus a short readable
 * summary.
 */
package unnamed;

/**
 * Result of one pass: the codec used, how many frames were submitted and how many were written.
 */
public final class PassResult {
  public final String codec;
  public final int submitted;
  public final int written;

  public PassResult(String codec, int submitted, int written) {
    this.codec = codec;
    this.submitted = submitted;
    this.written = written;
  }

  public final String describe() {
    // Starts the text as "wrote <written> of " and leaves Texts.finish to add the submitted count
    // and the " frames" suffix.
    return Texts.finish(new StringBuilder("wrote ").append(written).append(" of "), submitted, " frames");
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof PassResult)) return false;
    PassResult that = (PassResult) other;
    if (!EqualityUtil.areEqual(this.codec, that.codec)) return false;
    if (this.submitted != that.submitted) return false;
    return this.written == that.written;
  }

  @Override
  public final int hashCode() {
    // codec must be non-null because its hashCode is called directly. The two counts are mixed in
    // through Hashing.combine and a final addition.
    int result = codec.hashCode() * 31;
    int combined = Hashing.combine(submitted, result, 31);
    return Integer.hashCode(written) + combined;
  }

  @Override
  public final String toString() {
    return "PassResult(codec=" + codec + ", submitted=" + submitted + ", written=" + written + ")";
  }
}
