package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.GeneratedCameraXLibrary;

/**
 * Forwards channel messages to one of two quality selector host API handlers.
 */
public final class QualitySelectorMessageHandler implements BasicMessageChannel.MessageHandler<Object> {
    public final int selector;
    public final GeneratedCameraXLibrary.QualitySelectorHostApi api;

    public QualitySelectorMessageHandler(GeneratedCameraXLibrary.QualitySelectorHostApi qualitySelectorHostApi, int i) {
        this.selector = i;
        this.api = qualitySelectorHostApi;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        // Only selector 0 goes to create; every other value, not just 1, goes to getResolution. A new selector
        // value therefore falls into the default branch.
        switch (selector) {
            case 0:
                GeneratedCameraXLibrary.QualitySelectorHostApi.handleCreate(api, message, reply);
                break;
            default:
                GeneratedCameraXLibrary.QualitySelectorHostApi.handleGetResolution(api, message, reply);
                break;
        }
    }
}
