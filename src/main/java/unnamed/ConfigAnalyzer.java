/*
 * Wraps an AnalyzerConfig and passes model-load outcomes on to its callback.
 */
package unnamed;

/** An analysis stage built from its config; it reports the model's loading to the config's callback. */
public final class ConfigAnalyzer {
    public final AnalyzerConfig config;

    public ConfigAnalyzer(AnalyzerConfig config) {
        this.config = config;
    }

    public void onModelLoaded(String modelName, boolean success) {
        // With no callback set, the outcome is dropped without any report.
        if (config.callback != null) {
            config.callback.onModelLoaded(modelName, success);
        }
    }
}
