/*
 * Wraps a renderer as a no-argument Kotlin function so it can be queued and run later. Invoking it
 * releases the renderer's GL resources and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A cleanup step that frees a tile renderer's GL resources. */
public final class TileRendererTask implements Function0<Unit> {
    public final TileRenderer renderer;
    public final int kind;

    public TileRendererTask(TileRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        renderer.releaseResources();
        return Unit.INSTANCE;
    }
}
