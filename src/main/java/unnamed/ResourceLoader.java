/*
 * load tries each candidate asset path in turn and returns the first one that opens, read whole
 * and decoded as UTF-8. resolve is only a second name for load.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Kind 12: reads transition shaders from the app's assets. A name is looked up as given, then
 * under the Flutter asset folder with the shaders/ prefix and a .frag suffix; text that already
 * is GLSL source comes back unchanged.
 */
public final class ResourceLoader {
    public final Context context;
    public final int kind;
    /** What the loader holds in its other kinds: a player, or a wake lock (MultiTaskRunnable2). */
    public Object holder;

    /** A loader without a context, for kinds that only hold a value (kind 6: a stream's setup data). */
    public ResourceLoader(int kind) {
        // Leaves context null, so load, which opens assets through it, must not be called on a
        // loader built this way.
        this(null, kind);
    }

    public ResourceLoader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public String resolve(String name) {
        return load(name);
    }

    /**
     * Throws IllegalArgumentException when no asset of that name exists.
     */
    public String load(String name) {
        if (name.contains("void main")) {
            return name;
        }
        // Adds .frag only when it is missing, so "blur" and "blur.frag" both give the file name
        // "blur.frag".
        String file = name.endsWith(".frag") ? name : name + ".frag";
        // For "blur" the order is blur, blur.frag, shaders/blur.frag, flutter_assets/blur, then
        // flutter_assets/shaders/blur.frag. The fourth candidate uses the bare name, not the .frag
        // one.
        String[] candidates = {name, file, "shaders/" + file, "flutter_assets/" + name, "flutter_assets/shaders/" + file};
        for (String candidate : candidates) {
            // Any IOException, whether thrown on open or while reading, moves the loop on to the
            // next candidate.
            try (InputStream in = context.getAssets().open(candidate)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } catch (IOException missing) {
                // Try the next location.
            }
        }
        throw new IllegalArgumentException("shader not found: " + name);
    }
}
