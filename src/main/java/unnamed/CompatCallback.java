/*
 * Marker interface that adds nothing to CallbackBase.
 */
package unnamed;

public interface CompatCallback extends CallbackBase {}
