// Stand-in for the Pigeon-generated DeviceOrientationManager API of Flutter's camerax plugin
// (camera_android_camerax), which is not served: the host methods and, on its Companion, the static
// handlers that decode a channel message, call the host method and reply. Generated code keeps them
// as companion lambdas; here they are static, as the app calls them through a null Companion. No
// implementation (the plugin's CameraX side) is present here.
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class PigeonApiDeviceOrientationManager {
    public static final Companion Companion = new Companion();

    /** Creates the manager known to Dart by identifier. */
    public abstract void pigeonDefaultConstructor(Long identifier);

    public abstract void startListeningForDeviceOrientationChange(Object manager);

    public abstract void stopListeningForDeviceOrientationChange(Object manager);

    public abstract Long getDefaultDisplayRotation(Object manager);

    public abstract String getUiOrientation(Object manager);

    /** Replies with the call's value, or with its error. */
    static void answer(BasicMessageChannel.Reply reply, Callable<Object> call) {
        Object wrapped;
        try {
            wrapped = GeneratedCameraXLibrary.wrapResult(call.call());
        } catch (Throwable error) {
            wrapped = GeneratedCameraXLibrary.wrapError(error);
        }
        reply.reply(wrapped);
    }

    public static final class Companion {
        private Companion() {
        }

        public static void handleDefaultConstructor(PigeonApiDeviceOrientationManager api, Object message, BasicMessageChannel.Reply reply) {
            answer(reply, () -> {
                api.pigeonDefaultConstructor(GeneratedCameraXLibrary.longArg((List<Object>) message, 0));
                return null;
            });
        }

        public static void handleStartListening(PigeonApiDeviceOrientationManager api, Object message, BasicMessageChannel.Reply reply) {
            answer(reply, () -> {
                api.startListeningForDeviceOrientationChange(((List<Object>) message).get(0));
                return null;
            });
        }

        public static void handleStopListening(PigeonApiDeviceOrientationManager api, Object message, BasicMessageChannel.Reply reply) {
            answer(reply, () -> {
                api.stopListeningForDeviceOrientationChange(((List<Object>) message).get(0));
                return null;
            });
        }

        public static void handleGetDefaultDisplayRotation(PigeonApiDeviceOrientationManager api, Object message, BasicMessageChannel.Reply reply) {
            answer(reply, () -> api.getDefaultDisplayRotation(((List<Object>) message).get(0)));
        }

        public static void handleGetUiOrientation(PigeonApiDeviceOrientationManager api, Object message, BasicMessageChannel.Reply reply) {
            answer(reply, () -> api.getUiOrientation(((List<Object>) message).get(0)));
        }
    }
}
