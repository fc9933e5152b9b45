/*
 * Extends the media3 DataReader with position and length queries and with peeking, reading and
 * skipping calls. Several of these take an allowEndOfInput flag and return a boolean.
 */
package unnamed;

/**
 * A byte input that can be read, peeked and skipped.
 */
public interface StreamInput extends androidx.media3.common.DataReader {

  long getPosition();

  long getLength();

  long getPeekPosition();

  void resetPeekPosition();

  int peekOrEnd(byte[] target, int offset, int length);

  void peekFully(byte[] target, int offset, int length);

  boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput);

  void advancePeek(int length);

  void readFully(byte[] target, int offset, int length);

  boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);

  /**
   * Of these methods, only skipFully declares EOFException.
   */
  void skipFully(int length) throws java.io.EOFException;

  int skipBytes(int length);

  boolean skipOrEnd(int length, boolean allowEndOfInput);

}
