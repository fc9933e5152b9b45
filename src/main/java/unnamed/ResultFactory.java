package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class ResultFactory {
   public static StatusException fromStatus(Status status) {
      // A status whose t is non-null yields the resolvable subtype; any other status gets a plain
      // StatusException.
      return (StatusException)(status.t != null ? new ResolvableStatusException(status) : new StatusException(status));
   }
}
