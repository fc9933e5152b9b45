/*
 * Immutable holder of a speaker name; KEY_NAME is the string "0".
 */
package unnamed;

/** Names the voice (speaker) of the spanned text. */
public final class VoiceNameSpan {
    public static final String KEY_NAME = Integer.toString(0, 36);

    public final String name;

    public VoiceNameSpan(String name) {
        this.name = name;
    }
}
