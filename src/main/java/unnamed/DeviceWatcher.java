/*
 * Computes the media3 audio capabilities for the stored attributes and selected device, and tells
 * the listener only when they differ from the last ones reported. Callers change audioAttributes
 * or selectedDevice, then call refresh to pick up the change.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;

/**
 * Keeps the audio output capabilities for the device audio is routed to, and tells the listener
 * when they change. selectedDevice is null while no device is chosen.
 */
public final class DeviceWatcher {
    public final Context context;
    public final AudioCapabilitiesReceiver.Listener listener;
    public AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    public AudioDeviceInfo selectedDevice;
    public AudioCapabilities capabilities;

    public DeviceWatcher(Context context, AudioCapabilitiesReceiver.Listener listener) {
        // The application context is kept so that no shorter-lived context, such as an activity,
        // is held.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Reads the capabilities again and reports them if they changed. */
    public void refresh() {
        AudioCapabilities current = AudioCapabilities.getCapabilities(this.context, this.audioAttributes, this.selectedDevice);
        // capabilities is null before the first refresh, so equals fails and the first result is
        // always reported; later equal results are dropped.
        if (!current.equals(this.capabilities)) {
            this.capabilities = current;
            this.listener.onAudioCapabilitiesChanged(current);
        }
    }
}
