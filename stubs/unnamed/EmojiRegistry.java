package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.emoji2's EmojiCompat, which is not served (nor is its emoji font): it
 * keeps the load state and the callbacks waiting for the load, and process() leaves text as it
 * is, since there is no emoji metadata to match. Nothing initializes it in this app, so instance
 * stays null and emoji text watchers do nothing.
 */
public final class EmojiRegistry {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    public static final int LOAD_STATE_DEFAULT = 3;

    public static volatile EmojiRegistry instance;

    public int loadState = LOAD_STATE_DEFAULT;
    public final List<EmojiInitCallback> initCallbacks = new ArrayList<>();

    public static EmojiRegistry get() {
        EmojiRegistry registry = instance;
        if (registry == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return registry;
    }

    public synchronized int getLoadState() {
        return this.loadState;
    }

    public CharSequence process(CharSequence text, int start, int end) {
        // Text comes back unchanged with no checks, unlike EmojiCompat, which throws unless the
        // load succeeded and adds emoji spans.
        return text;
    }

    /** Calls back on the main thread once loaded, at once if the load has already ended. */
    public synchronized void registerInitCallback(EmojiInitCallback callback) {
        if (this.loadState == LOAD_STATE_SUCCEEDED || this.loadState == LOAD_STATE_FAILED) {
            new Handler(Looper.getMainLooper()).post(callback::onInitialized);
        } else {
            this.initCallbacks.add(callback);
        }
    }
}
