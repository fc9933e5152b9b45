package unnamed;

/**
 * A state handed to a {@link VisitorBase}.
 */
public interface StateInfo {
}
