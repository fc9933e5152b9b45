package unnamed;

/**
 * Handles values of the type it is paired with in a {@link ClassHandlerPair}.
 */
public interface TypeHandler {
}
