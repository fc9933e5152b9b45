/*
 * Receives messages on a Flutter basic message channel and forwards each message, its reply and
 * the held orientation manager API to one of five handle methods on the manager's companion. The
 * method is chosen by the operation code fixed at construction.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.PigeonApiDeviceOrientationManager;

public final class PigeonOrientationHandler implements BasicMessageChannel.MessageHandler {

    public final PigeonApiDeviceOrientationManager manager;

    /**
     * 0 selects the default constructor handler, 1 start listening, 2 stop listening and 3 default
     * display rotation.
     */
    public final int operation;

    public PigeonOrientationHandler(PigeonApiDeviceOrientationManager manager, int operation) {
        this.operation = operation;
        this.manager = manager;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Any operation outside 0 to 3 goes to getUiOrientation.
        switch (operation) {
            case 0:
                ((PigeonApiDeviceOrientationManager.Companion) null).handleDefaultConstructor(manager, message, reply);
                return;
            case 1:
                ((PigeonApiDeviceOrientationManager.Companion) null).handleStartListening(manager, message, reply);
                return;
            case 2:
                ((PigeonApiDeviceOrientationManager.Companion) null).handleStopListening(manager, message, reply);
                return;
            case 3:
                ((PigeonApiDeviceOrientationManager.Companion) null).handleGetDefaultDisplayRotation(manager, message, reply);
                return;
            default:
                ((PigeonApiDeviceOrientationManager.Companion) null).handleGetUiOrientation(manager, message, reply);
        }
    }
}
