/*
 * A Surface backed by its own SurfaceTexture and made only through create(). Its release frees the
 * surface and then the texture behind it, so the owner needs to call release just once.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * A placeholder output surface, used while no real output surface is attached: frames drawn to
 * it are dropped. secure asks for a protected-content surface.
 */
public final class FallbackSurface extends Surface {
    public final SurfaceTexture texture;
    public final boolean secure;

    private FallbackSurface(SurfaceTexture texture, boolean secure) {
        super(texture);
        this.texture = texture;
        this.secure = secure;
    }

    public static FallbackSurface create(boolean secure) {
        // The texture is made in multi-buffer mode and is owned by this surface alone.
        return new FallbackSurface(new SurfaceTexture(false), secure);
    }

    @Override
    public void release() {
        super.release();
        this.texture.release();
    }
}
