/*
 * Base for multimap-like classes that exposes a map view and a key-set view over the subclass
 * table. Each view is created on first request and then cached in a transient field. Equality,
 * hash code and string form all go through the map view's backing map, so they follow the subclass
 * contents.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public abstract class AbstractMapBase implements MapLike {
	public transient KeySetView keySetView;
	public transient MapView mapView;

	public AbstractMapBase() {
	}

	public final Map getMap() {
		// Views are created lazily, cached, and not serialized. This assumes the subclass is
		// MapBackedMultimap.
		return mapView == null ? (mapView = new MapView((MapBackedMultimap) this, ((MapBackedMultimap) this).table, 3)) : mapView;
	}

	public final Set getKeySet() {
		return keySetView == null ? (keySetView = new KeySetView((MapBackedMultimap) this, ((MapBackedMultimap) this).table)) : keySetView;
	}

	@Override
	public final boolean equals(Object other) {
		// Compares the two map views, so two instances are equal when their contents match,
		// whatever their concrete class.
		return other == this || other instanceof MapLike && this.getMap().equals(((AbstractMapBase) other).getMap());
	}

	@Override
	public final int hashCode() {
		return ((MapView) this.getMap()).backingMap.hashCode();
	}

	@Override
	public final String toString() {
		return ((MapView) this.getMap()).backingMap.toString();
	}

	public AbstractMapBase(int unused) {
	}
}
