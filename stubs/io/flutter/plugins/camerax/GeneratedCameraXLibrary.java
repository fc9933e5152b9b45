// Stand-in for the Pigeon-generated API of Flutter's camerax plugin (camera_android_camerax), which
// is not served: the host API interfaces the app's handlers call, and the static handlers that decode
// a channel message, call the host API and reply. No host API implementation (the plugin's CameraX
// side) is present here.
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;

public final class GeneratedCameraXLibrary {
    private GeneratedCameraXLibrary() {
    }

    /** A reply that comes later: a value, or an error. */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    /** The reply list of a call: the result alone. */
    static ArrayList<Object> wrapResult(Object result) {
        ArrayList<Object> reply = new ArrayList<>();
        reply.add(result);
        return reply;
    }

    /** The reply list of a failed call: the error's class name, message and cause. */
    static ArrayList<Object> wrapError(Throwable error) {
        ArrayList<Object> reply = new ArrayList<>();
        // Pigeon's generated wrapError first checks for its FlutterError and sends that error's
        // code, message and details. This stub always sends the throwable's string, its simple
        // class name, and its cause with the stack trace.
        reply.add(error.toString());
        reply.add(error.getClass().getSimpleName());
        reply.add("Cause: " + error.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(error));
        return reply;
    }

    static Long longArg(List<Object> args, int index) {
        Object value = args.get(index);
        return value == null ? null : ((Number) value).longValue();
    }

    public interface ImageCaptureHostApi {
        void create(Long identifier, Long targetRotation, Long flashMode, Long resolutionSelectorId);

        void setFlashMode(Long identifier, Long flashMode);

        void takePicture(Long identifier, Result<String> result);

        void setTargetRotation(Long identifier, Long rotation);

        static void handleCreate(ImageCaptureHostApi api, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = (List<Object>) message;
            ArrayList<Object> wrapped;
            try {
                api.create(longArg(args, 0), longArg(args, 1), longArg(args, 2), longArg(args, 3));
                wrapped = wrapResult(null);
            } catch (Throwable error) {
                wrapped = wrapError(error);
            }
            reply.reply(wrapped);
        }

        static void handleSetFlashMode(ImageCaptureHostApi api, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = (List<Object>) message;
            ArrayList<Object> wrapped;
            try {
                api.setFlashMode(longArg(args, 0), longArg(args, 1));
                wrapped = wrapResult(null);
            } catch (Throwable error) {
                wrapped = wrapError(error);
            }
            reply.reply(wrapped);
        }

        static void handleTakePicture(ImageCaptureHostApi api, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = (List<Object>) message;
            api.takePicture(longArg(args, 0), new Result<String>() {
                @Override
                public void success(String result) {
                    reply.reply(wrapResult(result));
                }

                @Override
                public void error(Throwable error) {
                    reply.reply(wrapError(error));
                }
            });
        }

        static void handleSetTargetRotation(ImageCaptureHostApi api, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = (List<Object>) message;
            ArrayList<Object> wrapped;
            try {
                api.setTargetRotation(longArg(args, 0), longArg(args, 1));
                wrapped = wrapResult(null);
            } catch (Throwable error) {
                wrapped = wrapError(error);
            }
            reply.reply(wrapped);
        }
    }

    public interface QualitySelectorHostApi {
        void create(Long identifier, List<Object> videoQualityList, Long fallbackStrategyId);

        Object getResolution(Long cameraInfoId, Object quality);

        static void handleCreate(QualitySelectorHostApi api, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = (List<Object>) message;
            ArrayList<Object> wrapped;
            try {
                api.create(longArg(args, 0), (List<Object>) args.get(1), longArg(args, 2));
                wrapped = wrapResult(null);
            } catch (Throwable error) {
                wrapped = wrapError(error);
            }
            reply.reply(wrapped);
        }

        static void handleGetResolution(QualitySelectorHostApi api, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = (List<Object>) message;
            ArrayList<Object> wrapped;
            try {
                wrapped = wrapResult(api.getResolution(longArg(args, 0), args.get(1)));
            } catch (Throwable error) {
                wrapped = wrapError(error);
            }
            reply.reply(wrapped);
        }
    }
}
