// Stand-in for the Flutter engine: no Dart VM runs; it holds the Dart executor (the channels'
// messenger), the texture registry and the plugins that are added to it.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final Plugins plugins;

    public FlutterEngine(Context context) {
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(
                context.getApplicationContext(), dartExecutor.getBinaryMessenger(), renderer));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public void destroy() {
        // Only detaches the plugins; Flutter's destroy also stops the Dart executor and releases
        // the native engine.
        plugins.removeAll();
    }

    /** The engine's plugin registry: an added plugin is attached to the engine at once. */
    public static final class Plugins {
        private final FlutterPlugin.FlutterPluginBinding binding;
        private final List<FlutterPlugin> added = new ArrayList<>();

        Plugins(FlutterPlugin.FlutterPluginBinding binding) {
            this.binding = binding;
        }

        public void add(FlutterPlugin plugin) {
            // A duplicate is added and attached again; Flutter's registry skips a plugin whose
            // class is already added.
            added.add(plugin);
            plugin.onAttachedToEngine(binding);
        }

        public boolean has(Class<? extends FlutterPlugin> type) {
            for (FlutterPlugin plugin : added) {
                if (type.isInstance(plugin)) {
                    return true;
                }
            }
            return false;
        }

        void removeAll() {
            for (FlutterPlugin plugin : added) {
                plugin.onDetachedFromEngine(binding);
            }
            added.clear();
        }
    }
}
