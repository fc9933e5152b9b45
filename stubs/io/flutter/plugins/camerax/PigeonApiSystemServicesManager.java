// Stand-in for the Pigeon-generated SystemServicesManager API of Flutter's camerax plugin
// (camera_android_camerax), which is not served: the host methods and, on its Companion, the static
// handlers that decode a channel message, call the host method and reply. Generated code keeps them
// as companion lambdas; here they are static, as the app calls them through a null Companion. No
// implementation (the plugin's CameraX side) is present here.
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.List;

public abstract class PigeonApiSystemServicesManager {
    public static final Companion Companion = new Companion();

    /** Creates the manager known to Dart by identifier. */
    public abstract void pigeonDefaultConstructor(Long identifier);

    /** Asks for the camera (and, when enableAudio, microphone) permission; null when granted, else the refusal. */
    public abstract void requestCameraPermissions(Object manager, Boolean enableAudio, GeneratedCameraXLibrary.Result<Object> result);

    public abstract String getTempFilePath(Object manager, String prefix, String suffix);

    public static final class Companion {
        private Companion() {
        }

        public static void handleDefaultConstructor(PigeonApiSystemServicesManager api, Object message, BasicMessageChannel.Reply reply) {
            PigeonApiDeviceOrientationManager.answer(reply, () -> {
                api.pigeonDefaultConstructor(GeneratedCameraXLibrary.longArg((List<Object>) message, 0));
                return null;
            });
        }

        public static void handleRequestCameraPermissions(PigeonApiSystemServicesManager api, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = (List<Object>) message;
            api.requestCameraPermissions(args.get(0), (Boolean) args.get(1), new GeneratedCameraXLibrary.Result<Object>() {
                @Override
                public void success(Object result) {
                    reply.reply(GeneratedCameraXLibrary.wrapResult(result));
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(GeneratedCameraXLibrary.wrapError(error));
                }
            });
        }

        public static void handleGetTempFilePath(PigeonApiSystemServicesManager api, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = (List<Object>) message;
            PigeonApiDeviceOrientationManager.answer(reply,
                    () -> api.getTempFilePath(args.get(0), (String) args.get(1), (String) args.get(2)));
        }
    }
}
