/*
 * Implements CompleterResolver's describeTask by forwarding it to getDescription, so implementors
 * supply only getDescription.
 */
package unnamed;

/**
 * An action started with the completer of a new future; it returns a description of itself.
 */
public interface DescribedAction extends CompleterResolver {
    Object getDescription(Completion completion);

    @Override
    default Object describeTask(Completion completion) {
        return getDescription(completion);
    }
}
