/*
 * Keeps one Attacher per container view in a static weak map, and collects runnables queued for
 * that container until show runs them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pending view effects of one fragment container, one controller per container. show()
 * completes every pending effect at once.
 */
public final class Attacher {
    /**
     * Weak keys drop an entry once its container is collected, and the value is weak too, so the
     * map alone never keeps a controller alive.
     */
    private static final Map<ViewGroup, WeakReference<Attacher>> CONTROLLERS = new WeakHashMap<>();

    public final ViewGroup container;
    public final Object manager;
    public final List<Runnable> pending = new ArrayList<>();

    private Attacher(ViewGroup container, Object manager) {
        this.container = container;
        this.manager = manager;
    }

    /** The container's controller, made on first use. */
    public static synchronized Attacher create(ViewGroup container, Object manager) {
        WeakReference<Attacher> ref = CONTROLLERS.get(container);
        Attacher controller = ref != null ? ref.get() : null;
        if (controller == null) {
            controller = new Attacher(container, manager);
            CONTROLLERS.put(container, new WeakReference<>(controller));
            // The container holds its controller, so the controller lives as long as the container.
            final Attacher held = controller;
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private final Attacher owner = held;

                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return controller;
    }

    /** Runs and clears every pending effect. */
    public void show() {
        // Copying first means an effect that queues another runnable while running leaves it for
        // the next show, instead of the loop throwing ConcurrentModificationException.
        List<Runnable> effects = new ArrayList<>(this.pending);
        this.pending.clear();
        for (Runnable effect : effects) {
            effect.run();
        }
    }
}
