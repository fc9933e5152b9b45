/*
 * Holds the edit text only weakly, so a pending callback does not keep it alive.
 */
package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Registered by an {@link EmojiTextWatcher} while the emoji data is loading: once it is loaded,
 * the text of the edit text (held weakly) is processed again.
 */
public final class EmojiInitCallback {
    public final WeakReference<EditText> editText;

    public EmojiInitCallback(EditText editText) {
        this.editText = new WeakReference<>(editText);
    }

    public void onInitialized() {
        // get() returns null once the edit text is collected; that null is passed on to
        // reprocessText as is.
        EmojiTextWatcher.reprocessText(this.editText.get(), 1);
    }
}
