/*
 * Tracks cameras by lifecycle owner. createBoundCamera builds a camera and files it under the
 * owner's identity hash plus a group key, made from the binding's camera id and its setup's
 * compatibility id. bindToCamera attaches use cases and marks the id active in the coordinator,
 * and unbindAll detaches use cases by key. Every read or write of cameras happens under lock, and
 * the coordinator's own lock is taken only after the registry lock is released.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/** The process-wide record of cameras bound to lifecycle owners, by owner and camera group. */
public final class BoundCameraRegistry {
    public static final Object LOCK = new Object();
    public static BoundCameraRegistry instance;

    public final int kind;
    public final Object lock = new Object();
    public final HashMap<OwnerCameraKey, BoundCamera> cameras = new HashMap<>();

    public BoundCameraRegistry(int kind) {
        this.kind = kind;
    }

    public Collection<BoundCamera> getBoundCameras() {
        synchronized (lock) {
            // Returns a copy so callers can iterate without holding the lock.
            return new ArrayList<>(cameras.values());
        }
    }

    /** A new camera for the owner, recorded under the owner and the binding's camera group. */
    public BoundCamera createBoundCamera(LifecycleHost owner, CameraBinding binding) {
        BoundCamera camera = new BoundCamera(owner, binding);
        String cameraId = binding.info.info.getCameraId();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(cameraId);
        CameraGroupKey group = new CameraGroupKey(ids, ((CameraSetup) binding.info.config).compatibilityId);
        synchronized (lock) {
            // A second camera for the same owner and group replaces the first in the map.
            cameras.put(new OwnerCameraKey(System.identityHashCode(owner), group), camera);
        }
        return camera;
    }

    /** Binds the use cases, and marks the camera active in the coordinator. */
    public void bindToCamera(BoundCamera camera, UseCaseBundle useCases, OperatingModeCoordinator coordinator) {
        synchronized (lock) {
            camera.bind(useCases.useCases);
        }
        synchronized (coordinator.lock) {
            coordinator.activeCameras.add(camera.binding.info.info.getCameraId());
        }
    }

    /** Unbinds the use cases of every camera recorded under the given keys. */
    public void unbindAll(HashSet keys) {
        synchronized (lock) {
            for (Object key : keys) {
                BoundCamera camera = cameras.get(key);
                if (camera != null) {
                    camera.unbindAll();
                }
            }
        }
    }
}
