package unnamed;

/** Registers shader sources by tag, with their uniform defaults, for the GL thread to compile. */
public final class ShaderCompiler {
    private ShaderCompiler() {
    }

    public static synchronized void compile(String tag, String source, float[] defaults) {
        Caches.keys.add(tag);
        Caches.sources.put(tag, source);
        Caches.defaults.put(tag, defaults);
    }
}
