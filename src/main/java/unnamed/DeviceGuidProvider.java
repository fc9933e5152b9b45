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
    if (x8.f() == null) {
      synchronized (x8.n()) {
        if (x8.f() == null) {
          SharedPreferences sharedPrefs = context.getSharedPreferences(
              "com.facebook.sdk.appEventPreferences",
              Context.MODE_PRIVATE
          );
          String storedGuid = sharedPrefs.getString("anonymousAppDeviceGUID", null);
          // When g70.a contains x8.class, no value is assigned here.
          if (!g70.a.contains(x8.class)) {
            try {
              x8.w = storedGuid;
            } catch (Throwable e) {
              g70.a(e, x8.class);
            }
          }

          // A new GUID is created and stored only when preferences held none. Later calls reuse
          // the stored one.
          if (x8.f() == null) {
            // A new random GUID, prefixed with "XZ".
            String generatedGuid = rp1.d("XZ", UUID.randomUUID());
            if (!g70.a.contains(x8.class)) {
              try {
                x8.w = generatedGuid;
              } catch (Throwable e) {
                g70.a(e, x8.class);
              }
            }
            // apply() writes the preference asynchronously.
            sharedPrefs.edit().putString("anonymousAppDeviceGUID", x8.f()).apply();
          }
        }
      }
    }
    String deviceGuid = x8.f();
    if (deviceGuid != null) {
      return deviceGuid;
    }
    xm.k("Required value was null.");
    return null;
  }
}
