package unnamed;

import android.content.Context;
import android.webkit.WebView;

/** WebView that swallows a NullPointerException thrown while its window focus changes. */
public final class FocusSafeWebView extends WebView {
    public FocusSafeWebView(Context ctx) { super(ctx); }
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        // Only NullPointerException is swallowed; every other exception still propagates.
        try { super.onWindowFocusChanged(hasFocus); }
        catch (NullPointerException ignored) {}
    }
}
