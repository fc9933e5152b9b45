package unnamed;

/**
 * Stand-in for DefaultSurfaceProcessor's transformation-info listener (kind 13; CameraX is not
 * served): the stand-in renderer has no input formats, so the info is not used.
 */
public final class InfoListener implements ValueConsumer {
    public final int kind;
    public final Object processor;
    public final Object request;

    public InfoListener(int kind, Object processor, Object request) {
        this.kind = kind;
        this.processor = processor;
        this.request = request;
    }

    @Override
    public void accept(Object info) {
    }
}
