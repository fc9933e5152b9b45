/*
 * Adapts Kotlin's lineSequence to a Java Iterator, passing hasNext and next straight through.
 */
package unnamed;

import java.util.Iterator;

import kotlin.text.StringsKt;

/**
 * Goes through the lines of a text, split at "\r\n", "\n" or "\r"; a text ending in a line
 * break gives an empty last line.
 */
public final class LineIterator implements Iterator<Object> {
    private final Iterator<String> lines;

    public LineIterator(CharSequence text) {
        // The sequence is lazy, so each line is split off only as it is pulled.
        this.lines = StringsKt.lineSequence(text).iterator();
    }

    @Override
    public boolean hasNext() {
        return this.lines.hasNext();
    }

    @Override
    public Object next() {
        return this.lines.next();
    }
}
