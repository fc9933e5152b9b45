/*
 * Runnable that checks whether a model path names a readable file and reports the name and outcome
 * to the analyzer held in the options' payload.
 */
package unnamed;

import java.io.File;

/**
 * Loads a detector's model file and tells the pipeline's analyzer whether it could be read. kind
 * and logOnly come from the caller and are kept with the task.
 */
public final class ModelLoadTask implements Runnable {
    public final DetectorSession session;
    public final InterpreterOptions options;
    public final FeatureType feature;
    public final String modelName;
    public final int kind;
    public final boolean logOnly;

    public ModelLoadTask(DetectorSession session, InterpreterOptions options, FeatureType feature, String modelName,
            int kind, boolean logOnly) {
        this.session = session;
        this.options = options;
        this.feature = feature;
        this.modelName = modelName;
        this.kind = kind;
        this.logOnly = logOnly;
    }

    @Override
    public void run() {
        // The name is used directly as a path; a relative one resolves against the process working
        // directory.
        File file = new File(modelName);
        // A directory, a missing file or an unreadable one all give false.
        boolean readable = file.isFile() && file.canRead();
        ((PipelineBuilder) options.payload).analyzer.onModelLoaded(modelName, readable);
    }
}
