package unnamed;

public final class ReadIndexTask implements GlTask {
    @Override
    public final void run() {
        // Only reads the static field; the value is not used.
        int current = IndexRegistry.current;
    }
}
