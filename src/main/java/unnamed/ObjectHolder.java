/*
 * Holds one shared EmptyObject, created once when the class initializes.
 */
package unnamed;

public abstract class ObjectHolder {
	
	public static final EmptyObject DEFAULT = new EmptyObject();
}
