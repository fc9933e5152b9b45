/*
 * Lists the .frag assets in two folders, test-builds each one against a 1x1 pbuffer EGL surface to
 * collect failure messages, and decodes pictures or first video frames into bitmaps that fill a
 * target size. names feeds both shaderCount and failures. failures needs no current context
 * beforehand: it makes its own and tears it down in finally. loadBitmap does not depend on the
 * shader methods and needs only the context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The transition shaders in the app's assets (shaders/ or the Flutter asset folder's shaders/,
 * files ending in .frag), read through assets. Kind 0 checks them for validateShaders; kind 1
 * serves renderTransitionStill, which also loads its two pictures here.
 */
public final class ShaderLibrary {
    /**
     * Searched in this order, so names lists every shader in shaders/ before any in
     * flutter_assets/shaders/.
     */
    public static final String[] FOLDERS = {"shaders", "flutter_assets/shaders"};
    public final Context context;
    public final int kind;
    public final ResourceLoader assets;

    public ShaderLibrary(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        this.assets = new ResourceLoader(context, 12);
    }

    /** The asset paths of the shaders, folder by folder. */
    public ArrayList<String> names() throws IOException {
        ArrayList<String> names = new ArrayList<>();
        for (String folder : FOLDERS) {
            String[] files = context.getAssets().list(folder);
            // A folder whose listing is null adds nothing, and the scan moves on.
            if (files == null) continue;
            for (String file : files) {
                // Only names ending exactly in .frag are kept, prefixed with their folder so
                // assets.load can open them; for example shaders/fade.frag.
                if (file.endsWith(".frag")) names.add(folder + "/" + file);
            }
        }
        return names;
    }

    public int shaderCount() throws IOException {
        return names().size();
    }

    /**
     * Links each shader as a transition program in an offscreen EGL context of its own and lists
     * the ones that fail, as "path: message".
     */
    public ArrayList failures() throws IOException {
        ArrayList<String> failures = new ArrayList<>();
        ArrayList<String> names = names();
        // With no shaders, no EGL surface or context is created at all.
        if (names.isEmpty()) {
            return failures;
        }
        TaggedHolder egl = new TaggedHolder(1);
        // Only a current context is needed for building, so the surface is the smallest non-empty
        // size.
        EGLSurface surface = egl.createPbufferSurface(1, 1);
        try {
            egl.makeCurrent(surface);
            for (String name : names) {
                try {
                    // The layer is released right after it is built. A RuntimeException becomes
                    // one entry such as "shaders/fade.frag: message", and the loop goes on. An
                    // IOException from load leaves the method.
                    new TextLayer(assets.load(name), false).release();
                } catch (RuntimeException e) {
                    failures.add(name + ": " + e.getMessage());
                }
            }
        } finally {
            EGL14.eglDestroySurface((EGLDisplay) egl.primary, surface);
            egl.resetEglState();
        }
        return failures;
    }

    /**
     * Decodes a picture, or else a video's first frame, from a path or uri, and scales it to cover
     * width x height, centred.
     */
    public Bitmap loadBitmap(String uri, int width, int height) throws IOException {
        // Anything with a scheme separator goes through the content resolver; a plain path is
        // opened as a file.
        boolean isUri = uri.contains("://");
        Bitmap source;
        try (InputStream in = isUri ? context.getContentResolver().openInputStream(Uri.parse(uri)) : new FileInputStream(uri)) {
            // decodeStream returns null for data it cannot read as an image, such as a video file,
            // which leads to the frame fallback below.
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (isUri) {
                    retriever.setDataSource(context, Uri.parse(uri));
                } else {
                    retriever.setDataSource(uri);
                }
                // Takes the frame at time 0 microseconds, the start of the video; this too can
                // come back null.
                source = retriever.getFrameAtTime(0L);
            } finally {
                retriever.release();
            }
        }
        if (source == null) {
            // Neither the image decoder nor the video retriever produced a bitmap.
            throw new IOException("cannot decode " + uri);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The larger ratio makes the image cover the whole output and crops the other axis. For
        // example, a 1000x500 source into 400x400 gives max(0.4, 0.8) = 0.8, which is 800x400.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled image. In that example x is (400 - 800) / 2 = -200, trimming 200
        // pixels from each side, and y is 0.
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        new Canvas(out).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        // The decoded source is freed at once; only the scaled copy is returned, and the caller
        // owns it.
        source.recycle();
        return out;
    }
}
