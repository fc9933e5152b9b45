// Stand-in for MediaPipe's Java framework (com.google.mediapipe:framework), which is not served here.
// MediaPipe's graph engine is native code and is not rebuilt: this stand-in keeps what the caller hands
// it and fails with a MediaPipeException where a real graph would start running.
package com.google.mediapipe.framework;

import android.content.Context;
import android.content.res.AssetManager;

/** Gives the graph engine the app's assets. */
public final class AndroidAssetUtil {
    private static AssetManager assetManager;

    private AndroidAssetUtil() {
    }

    public static synchronized boolean initializeNativeAssetManager(Context context) {
        assetManager = context.getAssets();
        return assetManager != null;
    }
}
