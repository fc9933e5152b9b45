/*
 * Immutable list over the first length slots of an object array, exposing that array and its
 * bounds so bulk copies can skip element-by-element access.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectArray extends ImmutableList {
	
	public static final ImmutableObjectArray EMPTY = new ImmutableObjectArray(0, new Object[0]);
	public final transient Object[] elements;
	public final transient int length;
	
	@Override
	public final int size() {
		
		return length;
	}
	
	@Override
	public final Object get(int index) {
		
		// The index is checked against length, not the array's size, so slots past length are
		// never reachable; a null slot throws NullPointerException.
		IndexChecks.checkElementIndex(index, length);
		Object e = elements[index];
		Objects.requireNonNull(e);
		return e;
	}
	
	@Override
	public final int copyIntoArray(Object[] dest) {
		
		Object[] array = elements;
		int length = this.length;
		// dest must hold at least length slots from index 0; the returned count lets callers
		// advance their write position.
		System.arraycopy(array, 0, dest, 0, length);
		return length;
	}
	
	@Override
	public final Object[] internalArray() {
		
		return elements;
	}
	
	@Override
	public final int internalArrayStart() {
		
		return 0;
	}
	
	@Override
	public final int internalArrayEnd() {
		
		return length;
	}
	
	public ImmutableObjectArray(int length, Object[] elements) {
		
		super(4);
		this.elements = elements;
		this.length = length;
	}
}
