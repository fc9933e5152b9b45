/*
 * Tracks which use cases are bound to one camera binding for one lifecycle owner; bind, unbindAll
 * and isBound are synchronized on the instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A camera binding tied to a lifecycle owner, with the use cases bound to it. */
public final class BoundCamera {
    public final LifecycleHost owner;
    public final CameraBinding binding;
    public final ArrayList<UseCaseEntry> bound = new ArrayList<>();

    public BoundCamera(LifecycleHost owner, CameraBinding binding) {
        this.owner = owner;
        this.binding = binding;
    }

    public synchronized boolean isBound(UseCaseEntry useCase) {
        return bound.contains(useCase);
    }

    public LifecycleHost getLifecycleOwner() {
        return owner;
    }

    public synchronized void bind(List<UseCaseEntry> useCases) {
        for (UseCaseEntry useCase : useCases) {
            // Use cases that are already bound are skipped, so the list holds no duplicates and
            // keeps the order in which they were first bound.
            if (!bound.contains(useCase)) {
                bound.add(useCase);
            }
        }
    }

    public synchronized void unbindAll() {
        // Clears the list only; the owner and binding stay.
        bound.clear();
    }
}
