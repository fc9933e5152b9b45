/*
 * Reacts to audio devices being added or removed, and sends each change to one of two kinds of
 * target chosen by type. With type 0 the target is a DeviceWatcher: it is refreshed on every
 * change, and its selected device is cleared first if that device was removed. Any other type
 * treats the target as an AudioRouter whose shared devices set tracks input devices. Removing
 * devices from that set can also tear down Bluetooth SCO once no SCO input is left.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public final class AudioDeviceListener extends AudioDeviceCallback {
    /**
     * 0 means the target is a DeviceWatcher; any other value means it is an AudioRouter.
     */
    public final int type;
    public final Object target;

    public AudioDeviceListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesAdded(AudioDeviceInfo[] infos) {
        int i = this.type;
        Object target = this.target;
        switch (i) {
            case 0:
                ((DeviceWatcher) target).refresh();
                return;
            default:
                // Throws NullPointerException here if the platform passes null instead of an
                // array.
                infos.getClass();
                Set devices = ((AudioRouter) target).devices;
                ArrayList sources = new ArrayList();
                for (Object candidate : Arrays.asList(infos)) {
                    AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) candidate;
                    // Inputs only, without telephony, remote submix and echo reference devices.
                    if (audioDeviceInfo.isSource() && audioDeviceInfo.getType() != 18 && audioDeviceInfo.getType() != 25 && audioDeviceInfo.getType() != 28) {
                        sources.add(candidate);
                    }
                }
                // Because devices is a Set, a device already in it is not added a second time.
                devices.addAll(sources);
                return;
        }
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] infos) {
        int i = this.type;
        Object target = this.target;
        switch (i) {
            case 0:
                DeviceWatcher deviceWatcher = (DeviceWatcher) target;
                // The selection is cleared only when it is among the removed devices, so refresh
                // runs without a stale selection.
                if (Defaults.contains(infos, deviceWatcher.selectedDevice)) {
                    deviceWatcher.selectedDevice = null;
                }
                deviceWatcher.refresh();
                return;
            default:
                infos.getClass();
                AudioRouter audioRouter = (AudioRouter) target;
                AudioManager audioManager = audioRouter.audioManager;
                Set devices = audioRouter.devices;
                ArrayList sources = new ArrayList();
                for (Object candidate : Arrays.asList(infos)) {
                    AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) candidate;
                    if (audioDeviceInfo.isSource() && audioDeviceInfo.getType() != 18 && audioDeviceInfo.getType() != 25 && audioDeviceInfo.getType() != 28) {
                        sources.add(candidate);
                    }
                }
                // The same input filter as in onAudioDevicesAdded is used, so only devices that
                // could have been added get removed.
                Set removed = CollectionUtil.toSet(sources);
                devices.removeAll(removed);
                // Stop Bluetooth SCO once no SCO input (type 7) is left.
                Iterator it = devices.iterator();
                // The loop returns as soon as any remaining device has type 7, and reaches the SCO
                // teardown only when the iteration finishes without one.
                while (true) {
                    if (!it.hasNext()) {
                        if (audioManager.isBluetoothScoAvailableOffCall()) {
                            // From API 31 the communication device is cleared instead of calling
                            // the older SCO stop call.
                            if (Build.VERSION.SDK_INT >= 31) {
                                audioManager.clearCommunicationDevice();
                                return;
                            } else {
                                // stopBluetoothSco is called only while SCO is reported as on.
                                if (audioManager.isBluetoothScoOn()) {
                                    audioManager.stopBluetoothSco();
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    }
                    if (((AudioDeviceInfo) it.next()).getType() == 7) {
                        return;
                    }
                }
        }
    }
}
