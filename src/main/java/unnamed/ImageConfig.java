/*
 * Holds the app and module details that ML Kit reports with each image event. logImageEvent wraps
 * this config, the request and the SDK name in a MultiTaskRunnable and hands it to the given
 * executor, so the result is filled and logged on the executor rather than on the caller's thread.
 */
package unnamed;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.Optional;
import java.util.concurrent.Executor;

/**
 * What ML Kit's usage logging reports about the app with each image event. {@link #logImageEvent}
 * fills the request's result on the executor (MultiTaskRunnable kind 12) and logs it.
 */
public final class ImageConfig {
    /** The system locales' language tags, built once on first use. */
    public static TagList languageTags;
    public final String appId;
    public final String appVersion;
    public final String moduleVersion;
    /**
     * This may be empty when no installation id is known.
     */
    public final Optional<String> installationId;
    public final SharedPrefManager idProvider;
    public final MlKitEventLogger eventLogger;

    public ImageConfig(String appId, String appVersion, String moduleVersion, Optional<String> installationId,
            SharedPrefManager idProvider, MlKitEventLogger eventLogger) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.moduleVersion = moduleVersion;
        this.installationId = installationId;
        this.idProvider = idProvider;
        this.eventLogger = eventLogger;
    }

    public void logImageEvent(Executor executor, ImageRequest request, String sdkName) {
        // This returns as soon as the task is handed off; the event is logged later, on the
        // executor.
        executor.execute(new MultiTaskRunnable(this, request, sdkName));
    }
}
