/*
 * Exposes a zero constant, and initialization fetches a logger named for this class.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LoggerHolder {
  public static final int ZERO_FLAG;

  static {
    ZERO_FLAG = 0;
    Logger.getLogger(LoggerHolder.class.getName());
  }
}
