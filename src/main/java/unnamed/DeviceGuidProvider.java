package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public abstract class DeviceGuidProvider {

  /**
   * Returns the anonymous app device GUID, reading it from preferences or creating and storing a
   * new one on first use.
   *
   * @param context The application context
   * @return anonymous id
   */
  public static String getAnonymousDeviceGuid(Context context) {
    // The check is repeated under the lock so only one caller reads or creates the GUID. Callers
    // that find a value skip the lock.
    if (DeviceGuidState.getGuid() == null) {
      synchronized (DeviceGuidState.LOCK) {
        if (DeviceGuidState.getGuid() == null) {
          SharedPreferences sharedPrefs = context.getSharedPreferences(
              "com.facebook.sdk.appEventPreferences",
              Context.MODE_PRIVATE
          );
          String storedGuid = sharedPrefs.getString("anonymousAppDeviceGUID", null);
          // When ErrorReporter.disabled contains DeviceGuidState.class, no value is assigned here.
          if (!ErrorReporter.disabled.contains(DeviceGuidState.class)) {
            try {
              DeviceGuidState.guid = storedGuid;
            } catch (Throwable e) {
              ErrorReporter.report(e, DeviceGuidState.class);
            }
          }

          // A new GUID is created and stored only when preferences held none. Later calls reuse
          // the stored one.
          if (DeviceGuidState.getGuid() == null) {
            // A new random GUID, prefixed with "XZ".
            String generatedGuid = "XZ" + UUID.randomUUID();
            if (!ErrorReporter.disabled.contains(DeviceGuidState.class)) {
              try {
                DeviceGuidState.guid = generatedGuid;
              } catch (Throwable e) {
                ErrorReporter.report(e, DeviceGuidState.class);
              }
            }
            // apply() writes the preference asynchronously.
            sharedPrefs.edit().putString("anonymousAppDeviceGUID", DeviceGuidState.getGuid()).apply();
          }
        }
      }
    }
    String deviceGuid = DeviceGuidState.getGuid();
    if (deviceGuid != null) {
      return deviceGuid;
    }
    CueFunctions.throwIllegalState("Required value was null.");
    return null;
  }
}
