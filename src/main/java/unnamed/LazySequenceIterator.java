package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Iterator over a generated sequence: the first element comes from
 * [generator.initial], each later one from [generator.next] applied to the
 * previous element, and a null result ends the sequence.
 */
public final class LazySequenceIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
  public final SequenceSeed generator;

  /**
   * -2: not started, -1: value handed out, 0: exhausted, 1: ready with value.
   */
  public int state;

  public Object current;

  public LazySequenceIterator(SequenceSeed generator) {
    this.generator = generator;
    this.state = -2;
  }

  /**
   * Computes the next element: the first call (state -2) takes the initial value, later calls
   * apply next to current. A null result sets state 0, and the sequence stays exhausted.
   */
  public final void advance() {
    Object nextItem;
    if (state == -2) {
      nextItem = ((Function0) generator.initial).invoke();
    } else {
      Function1 f = (Function1) generator.next;
      nextItem = f.invoke(current);
    }
    current = nextItem;
    state = nextItem == null ? 0 : 1;
  }

  @Override
  public final boolean hasNext() {
    // Advancing only from a negative state keeps repeated hasNext calls from skipping the buffered
    // value.
    if (state < 0) advance();
    return state == 1;
  }

  @Override
  public final Object next() {
    if (state < 0) advance();
    if (state != 0) {
      Object result = current;
      // Marks the value as handed out, so the following hasNext or next advances first.
      state = -1;
      return result;
    }
    Precondition.missingNext();
    return null;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
