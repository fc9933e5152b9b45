/*
 * Accumulates capture options in a HashMap keyed by CaptureRequest.Key, so setting a key twice
 * keeps only the later value; owner is stored as given.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;

/**
 * Collects capture request options (set) for the request being built; made with an owner, it
 * carries that owner to the task it is handed to.
 */
public final class Callback2 {
    public final Object owner;
    public final HashMap<CaptureRequest.Key, Object> options = new HashMap<>();

    public Callback2(Object owner) {
        this.owner = owner;
    }

    public void set(CaptureRequest.Key key, Object value) {
        options.put(key, value);
    }
}
