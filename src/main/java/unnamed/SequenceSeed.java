/*
 * A Kotlin Sequence built from a seed function and a successor function, both untyped.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * A generated sequence: initial gives the first element, next the one after a given element; a
 * null ends the sequence.
 */
public final class SequenceSeed implements Sequence {
    public final Function0 initial;
    public final Function1 next;

    public SequenceSeed(Function0 initial, Function1 next) {
        this.initial = initial;
        this.next = next;
    }

    @Override
    public Iterator iterator() {
        // Makes a new iterator on every call and hands it this object, so it can read initial and
        // next.
        return new LazySequenceIterator(this);
    }
}
