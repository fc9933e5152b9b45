package unnamed;

import java.util.HashSet;
import java.util.UUID;

/**
 * Adds nothing to WorkRequestData; all three arguments pass through unchanged.
 */
public final class UuidDataSet extends WorkRequestData {
   public UuidDataSet(UUID id, WorkSpecData spec, HashSet tags) {
      super(id, spec, tags);
   }
}
