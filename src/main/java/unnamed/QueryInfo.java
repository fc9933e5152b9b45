package unnamed;

/**
 * A query handed to a {@link VisitorBase}.
 */
public interface QueryInfo {
}
