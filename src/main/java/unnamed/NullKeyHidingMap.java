/*
 * Map wrapper that hides any entry stored under a null key from lookups, size and emptiness checks
 * while passing writes straight to the delegate. Key and entry views are Guava filter views over
 * the delegate's views, and equals and hashCode use ForwardingMap's standard implementations built
 * on entrySet.
 */
package unnamed;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NullKeyHidingMap extends ForwardingMap implements Map {
	
	public final Map delegate;
	
	public NullKeyHidingMap(Map delegate) {
		
		this.delegate = delegate;
	}
	
	@Override
	public final void clear() {
		
		delegate.clear();
	}
	
	@Override
	public final boolean containsKey(Object obj) {
		
		// A null key is reported absent even when the delegate holds one.
		return ((obj != null) && (delegate.containsKey(obj)));
	}
	
	@Override
	public final boolean containsValue(Object object) {
		
		// Scans the filtered entries, so a value held only under the null key is not found; a null
		// argument matches null values, any other uses equals.
		Set entryIterator = entrySet();
		Iterator it = entryIterator.iterator();
		it.getClass();
		if (object == null) {
			
			do {
				if (!it.hasNext()) return false;
			} while (((Map.Entry)it.next()).getValue() != null);
		} else {
			
			do {
				if (!it.hasNext()) return false;
			} while (!object.equals(((Map.Entry)it.next()).getValue()));
		}
		return true;
	}
	
	@Override
	public final Set entrySet() {
		
		return Sets.filter(delegate.entrySet(), new NullKeyPredicate(0));
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return ((obj != null) && (standardEquals(obj)));
	}
	
	@Override
	public final Object get(Object obj) {
		
		if (obj == null) {
			
			return null;
		}
		// A stored value that is not a List makes this cast throw ClassCastException.
		return (List)delegate.get(obj);
	}
	
	@Override
	public final Map delegate() {
		
		return delegate;
	}
	
	@Override
	public final int hashCode() {
		
		return standardHashCode();
	}
	
	@Override
	public final boolean isEmpty() {
		
		Map delegate = this.delegate;
		// Also empty when the delegate's single entry has a null key.
		return (delegate.isEmpty()) || ((delegate.size() == 1) && (delegate.containsKey(null)));
	}
	
	@Override
	public final Set keySet() {
		
		return Sets.filter(delegate.keySet(), new NullKeyPredicate(1));
	}
	
	@Override
	public final Object put(Object key, Object value) {
		
		// Writes are not filtered: put(null, v) stores v, but reads, size and isEmpty then ignore
		// it.
		return delegate.put(key, value);
	}
	
	@Override
	public final void putAll(Map map) {
		
		delegate.putAll(map);
	}
	
	@Override
	public final Object remove(Object key) {
		
		return delegate.remove(key);
	}
	
	@Override
	public final int size() {
		
		Map delegate = this.delegate;
		// A delegate with 3 entries, one of them under null, reports size 2.
		return delegate.size() - ((delegate.containsKey(null)) ? 1 : 0);
	}
	
	@Override
	public final Collection values() {
		
		return new StandardValues();
	}
}
