package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pending view effects of one fragment container, one controller per container. show()
 * completes every pending effect at once.
 */
public final class Attacher {
    private static final Map<ViewGroup, Attacher> CONTROLLERS = new WeakHashMap<>();

    public final ViewGroup container;
    public final Object manager;
    public final List<Runnable> pending = new ArrayList<>();

    private Attacher(ViewGroup container, Object manager) {
        this.container = container;
        this.manager = manager;
    }

    /** The container's controller, made on first use. */
    public static synchronized Attacher create(ViewGroup container, Object manager) {
        Attacher controller = CONTROLLERS.get(container);
        if (controller == null) {
            controller = new Attacher(container, manager);
            CONTROLLERS.put(container, controller);
        }
        return controller;
    }

    /** Runs and clears every pending effect. */
    public void show() {
        List<Runnable> effects = new ArrayList<>(this.pending);
        this.pending.clear();
        for (Runnable effect : effects) {
            effect.run();
        }
    }
}
