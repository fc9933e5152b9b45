/*
 * Stand-in for io.flutter.embedding.android.KeyboardMap of the Flutter embedding, which is not
 * served: only the key pair that DetectSubjectsTask hands to KeyEmbedderResponder.
 */
package io.flutter.embedding.android;

public class KeyboardMap {
    /** A physical key and the logical key it produces. */
    public static class KeyPair {
        public final long physicalKey;
        public final long logicalKey;

        public KeyPair(long physicalKey, long logicalKey) {
            this.physicalKey = physicalKey;
            this.logicalKey = logicalKey;
        }
    }
}
