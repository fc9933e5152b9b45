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
        // Routes a message by messageType: 0 goes to b, 1 to a, and anything else to c. The
        // manager and reply callback are passed through.
        switch (messageType) {
            case 0:
                ((PigeonApiSystemServicesManager.Companion)null).b(manager, message, callback);
                break;

            case 1:
                ((PigeonApiSystemServicesManager.Companion)null).a(manager, message, callback);
                break;

            default:
               ((PigeonApiSystemServicesManager.Companion)null).c(manager, message, callback);
        }

    }
}
