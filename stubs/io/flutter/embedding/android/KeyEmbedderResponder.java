/*
 * Stand-in for io.flutter.embedding.android.KeyEmbedderResponder of the Flutter embedding, which
 * is not served: the engine's key-data channel is absent here, so a synthesized key event is kept
 * as the last one sent.
 */
package io.flutter.embedding.android;

public class KeyEmbedderResponder {
    /** The last synthesized event: down, logical key, physical key, time in ms; null before any. */
    public long[] lastSynthesized;

    /** Sends the engine a key event that Android never delivered (a key found up or down). */
    public void synthesizeEvent(boolean isDown, long logicalKey, long physicalKey, long eventTimestamp) {
        lastSynthesized = new long[]{isDown ? 1 : 0, logicalKey, physicalKey, eventTimestamp};
    }
}
