/*
 * Adds zero-shutter-lag settings to a capture configuration. After the superclass has applied the
 * config, an ImageCaptureConfigImpl's capture mode is turned into CONTROL_ENABLE_ZSL on or off,
 * but only when ImageCapturePixelHDRPlusQuirk is registered. The result is added to the builder as
 * a capture config. Any other config type is rejected with an illegal-argument error.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.ImageCapturePixelHDRPlusQuirk;

public final class Camera2ZslApplier extends ConfigApplier {
    public static final Camera2ZslApplier INSTANCE;

    static {
        new IndexedAction(7);
        INSTANCE = new Camera2ZslApplier();
    }

    @Override
    public final void applyConfig(ConfigReader other, ConfigBuilder output) {
        super.applyConfig(other, output);
        if (other instanceof ImageCaptureConfigImpl) {
            OptionSource config = (ImageCaptureConfigImpl) other;
            MutableOptions optionsToInsert = MutableOptions.create();
            ConfigOption targetCaptureModeOption = ImageCaptureConfigImpl.OPTION_CAPTURE_MODE;
            if (config.containsOption(targetCaptureModeOption)) {
                int targetIntCaptureMode = (Integer) config.retrieveOption(targetCaptureModeOption);
                // Without the quirk no ZSL option is set, whatever the capture mode.
                if ((ImageCapturePixelHDRPlusQuirk) QuirkRegistry.registry.getQuirk(ImageCapturePixelHDRPlusQuirk.class) != null) {
                    // Mode 0 enables ZSL and mode 1 disables it; other modes leave the option
                    // unset.
                    switch (targetIntCaptureMode) {
                        case 0:
                            optionsToInsert.insertOption(CaptureOptionsConfig.createOption(CaptureRequest.CONTROL_ENABLE_ZSL), true);
                            break;
                        case 1:
                            optionsToInsert.insertOption(CaptureOptionsConfig.createOption(CaptureRequest.CONTROL_ENABLE_ZSL), false);
                            break;
                    }
                }
            }
            // The capture config is added even when no option was inserted.
            output.addCaptureConfig(new CaptureOptionsConfig(OptionsConverter.toConfig(optionsToInsert)));
            return;
        }
        ExceptionThrower.throwIllegalArgument("config is not ImageCaptureConfig");
    }
}
