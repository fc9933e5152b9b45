/*
 * On each routing change, it reads the router's current output device and passes it to the
 * receiver in the holder's second slot. It skips the call when the third slot is null or when no
 * device is routed.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;

/**
 * Hands an audio track's new output device to the capabilities receiver of its holder (kind 3:
 * first the track, second the receiver, third this listener while it is registered).
 */
public final class RoutingChangeListener implements AudioRouting.OnRoutingChangedListener {
    private final MultiRoleHolder holder;

    public RoutingChangeListener(MultiRoleHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRoutingChanged(AudioRouting router) {
        // A null third slot means this listener is no longer registered, so late callbacks are
        // dropped.
        if (holder.third == null) {
            return;
        }
        AudioDeviceInfo device = router.getRoutedDevice();
        if (device != null) {
            ((AudioCapabilitiesReceiver) holder.second).setRoutedDevice(device);
        }
    }
}
