package unnamed;

import java.security.MessageDigest;

/** Updates a {@link MessageDigest} with the given bytes and value. */
public interface DigestUpdater {
  /**
   * Adds the bytes and the value to the digest; each implementation decides what of the value goes
   * in.
   */
  void updateDigest(byte[] bytes, Object o, MessageDigest messageDigest);
}
