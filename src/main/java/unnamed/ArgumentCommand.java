/*
 * Stores one renderer call and its argument so that applyTo can run it later against a
 * SurfaceRenderer, choosing the call by kind.
 */
package unnamed;

import java.util.List;

/**
 * A deferred renderer call with one argument: 0 set the effects, 1 set the format, 2 set the
 * stream listener.
 */
public final class ArgumentCommand implements FrameSink {
    public final int kind;
    public final Object argument;

    public ArgumentCommand(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void applyTo(SurfaceRenderer renderer) {
        switch (this.kind) {
            case 0:
                renderer.setEffects((List) this.argument);
                break;
            case 1:
                renderer.setFormat((SinkFormat) this.argument);
                break;
            // Any kind other than 0 or 1 sets the stream listener. An argument of the wrong type
            // throws ClassCastException here, not when the command is built.
            default:
                renderer.setStreamInfo((Listener) this.argument);
        }
    }
}
