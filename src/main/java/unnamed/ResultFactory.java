package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public abstract class ResultFactory {
   public static ApiException fromStatus(Status status) {
      // A status whose resolution is non-null yields the resolvable subtype; any other status gets a plain
      // ApiException.
      return (ApiException)(status.getResolution() != null ? new ResolvableApiException(status) : new ApiException(status));
   }
}
