package unnamed;

/**
 * Root type of the callback markers; {@link CompatCallback} extends it.
 */
public interface CallbackBase {
}
