package unnamed;

import java.util.HashSet;
import java.util.UUID;

/**
 * Adds nothing to IdentifiedRequest; all three arguments pass through unchanged.
 */
public final class UuidDataSet extends IdentifiedRequest {
   public UuidDataSet(UUID id, RequestSpec spec, HashSet tags) {
      super(id, spec, tags);
   }
}
