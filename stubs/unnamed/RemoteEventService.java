package unnamed;

import java.util.List;

/**
 * Stand-in for the Facebook app's on-device event service (reached by binding to the installed
 * Facebook app), which is not present here: every send finds the service unavailable.
 */
public final class RemoteEventService {
    public static final RemoteEventService INSTANCE = new RemoteEventService();

    /** The outcome of a send. */
    public enum Result { OPERATION_SUCCESS, SERVICE_NOT_AVAILABLE, SERVICE_ERROR }

    private RemoteEventService() {
    }

    public Result send(RemoteEventType type, String applicationId, List events) {
        return Result.SERVICE_NOT_AVAILABLE;
    }
}
