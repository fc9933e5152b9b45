package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.PigeonApiSystemServicesManager;

public final class SystemServicesMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int messageType;
    public final PigeonApiSystemServicesManager manager;

    public SystemServicesMessageHandler(PigeonApiSystemServicesManager manager, int messageType) {
        this.messageType = messageType;
        this.manager = manager;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply callback) {
        // Routes a message by messageType: 0 goes to the constructor, 1 to the permission request,
        // and anything else to getTempFilePath. The manager and reply callback are passed through.
        switch (messageType) {
            case 0:
                ((PigeonApiSystemServicesManager.Companion)null).handleDefaultConstructor(manager, message, callback);
                break;

            case 1:
                ((PigeonApiSystemServicesManager.Companion)null).handleRequestCameraPermissions(manager, message, callback);
                break;

            default:
               ((PigeonApiSystemServicesManager.Companion)null).handleGetTempFilePath(manager, message, callback);
        }

    }
}
