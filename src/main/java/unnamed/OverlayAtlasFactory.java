/*
 * Each invoke builds a fresh Atlas, reading the renderer's hasExtraLayers at call time, so the
 * flag must be settled before the first call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Creates a TileRenderer's overlay Atlas on first use, flipped when the frame goes through the
 * offscreen compositor.
 */
public final class OverlayAtlasFactory implements Function0 {
    public final TileRenderer renderer;
    public final int kind;

    public OverlayAtlasFactory(TileRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new Atlas(renderer.hasExtraLayers);
    }
}
