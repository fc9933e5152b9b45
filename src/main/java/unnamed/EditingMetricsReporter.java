/*
 * Closeable reporter that takes platform editing-ended metrics events.
 */
package unnamed;

import android.media.metrics.EditingEndedEvent;

public interface EditingMetricsReporter extends AutoCloseable {
  void reportMetrics(EditingEndedEvent editingEndedEvent);
}
