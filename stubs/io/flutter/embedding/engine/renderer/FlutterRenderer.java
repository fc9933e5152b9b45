// Stand-in for Flutter's renderer as a TextureRegistry: each producer owns a SurfaceTexture and
// its Surface; nothing is composited, since no Flutter UI is drawn here.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Producers get ids counted up from zero, and each makes its SurfaceTexture and Surface on the
 * first getSurface call. Unlike Flutter's renderer, no texture is registered with an engine, so
 * nothing drawn there is shown.
 */
public class FlutterRenderer implements TextureRegistry {
    private final AtomicLong nextId = new AtomicLong();

    @Override
    public SurfaceProducer createSurfaceProducer() {
        return new Producer(nextId.getAndIncrement());
    }

    private static final class Producer implements SurfaceProducer {
        private final long id;
        private SurfaceTexture texture;
        private Surface surface;
        private Callback callback;
        private int width = 1;
        private int height = 1;

        Producer(long id) {
            this.id = id;
        }

        @Override
        public long id() {
            return id;
        }

        @Override
        public synchronized void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            if (texture != null) {
                texture.setDefaultBufferSize(width, height);
            }
        }

        @Override
        public synchronized Surface getSurface() {
            if (surface == null) {
                texture = new SurfaceTexture(false);
                texture.setDefaultBufferSize(width, height);
                surface = new Surface(texture);
            }
            return surface;
        }

        @Override
        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public synchronized void release() {
            if (surface != null) {
                if (callback != null) {
                    callback.onSurfaceCleanup();
                }
                surface.release();
                texture.release();
                surface = null;
                texture = null;
            }
        }
    }
}
