/*
 * Registers the app's ReelEnginePlugin with the engine's plugin registry when the embedding runs
 * registerWith during engine setup.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin registrant, which Flutter's tooling generates and the embedding runs when the
 * engine is configured: it adds the app's FlutterPlugins to the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new unnamed.ReelEnginePlugin());
    }
}
