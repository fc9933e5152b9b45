/*
 * Read-only list of a BackingMap's entries that reads keys and values from the map's flat array on
 * each get.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryListView extends ImmutableList {
	public final BackingMap backingMap;

	public EntryListView(BackingMap backingMap) {
		super(0);
		this.backingMap = backingMap;
	}

	@Override
	public final Object get(int index) {
		BackingMap backingMap = this.backingMap;
		IndexChecks.checkElementIndex(index, backingMap.size);
		// Keys and values are stored alternately in one array.
		Object[] keysAndValues = backingMap.keysAndValues;
		// Entry i sits in slots 2i and 2i+1, so index 3 reads slots 6 and 7; the index is checked
		// against the map size first, and a null key or value throws.
		int keyIndex = index + index;
		Object key = keysAndValues[keyIndex];
		Objects.requireNonNull(key);
		Object value = keysAndValues[keyIndex + 1];
		Objects.requireNonNull(value);
		return new AbstractMap.SimpleImmutableEntry<>(key, value);
	}

	@Override
	public final int size() {
		return this.backingMap.size;
	}
}
