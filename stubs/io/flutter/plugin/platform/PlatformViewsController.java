// Stand-in for the Flutter embedding's PlatformViewsController (not served): the app hosts no
// platform views here, so ending a frame of them has nothing to compose.
package io.flutter.plugin.platform;

public class PlatformViewsController {
    /** Ends the current frame of platform views. */
    public void onEndFrame() {
    }
}
