/*
 * Routes a Flutter BasicMessageChannel message to one ImageCaptureHostApi handler, chosen by kind
 * at construction. The message and the reply pass through unchanged.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.GeneratedCameraXLibrary;

public final class ImageCaptureMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int kind;
    public final GeneratedCameraXLibrary.ImageCaptureHostApi api;

    public ImageCaptureMessageHandler(GeneratedCameraXLibrary.ImageCaptureHostApi imageCaptureHostApi, int i) {
        this.kind = i;
        this.api = imageCaptureHostApi;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // kind 0 creates, 1 sets the flash mode and 2 takes a picture. Any other value, negative
        // ones included, sets the target rotation.
        switch (this.kind) {
            case 0:
                GeneratedCameraXLibrary.ImageCaptureHostApi.handleCreate(this.api, obj, reply);
                return;
            case 1:
                GeneratedCameraXLibrary.ImageCaptureHostApi.handleSetFlashMode(this.api, obj, reply);
                return;
            case 2:
                GeneratedCameraXLibrary.ImageCaptureHostApi.handleTakePicture(this.api, obj, reply);
                return;
            default:
                GeneratedCameraXLibrary.ImageCaptureHostApi.handleSetTargetRotation(this.api, obj, reply);
                return;
        }
    }
}
