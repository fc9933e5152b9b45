/*
 * Wraps a camera access failure as a checked exception that carries an integer reason code, either
 * copied from a CameraAccessException or fixed at 10002 when built from an assertion failure.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CameraCharacteristicsException extends Exception {
    /**
     * Reason codes 1 through 5, held in an unmodifiable set so callers cannot add to it.
     */
    public static final Set<Integer> knownErrorCodes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(4, 5, 1, 2, 3)));
    public final int reason;

    static {
        Collections.unmodifiableSet(new HashSet<>(Arrays.asList(10001, 10002)));
    }

    public CameraCharacteristicsException(CameraAccessException exception) {
        super(exception.getMessage(), exception.getCause());
        this.reason = exception.getReason();
    }

    public CameraCharacteristicsException(String message, AssertionError cause) {
        super(String.format("", "CAMERA_CHARACTERISTICS_CREATION_ERROR", 10002, message), cause);
        this.reason = 10002;
        if (knownErrorCodes.contains(Integer.valueOf(10002))) {
            new CameraAccessException(10002, message, cause);
        }
    }
}
