/*
 * Writer contract whose two methods each return a ValueWriter, so calls can be chained.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter {
  ValueWriter writeObject(ValueSink sink, Object key) throws IOException;

  ValueWriter writeLong(ValueSink sink, long value) throws IOException;
}
