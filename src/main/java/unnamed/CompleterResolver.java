/*
 * Given the Completion of a new future, the implementation starts the work that will complete it
 * and returns a tag. Any exception it throws propagates to the caller.
 */
package unnamed;

/**
 * Hands the completer of a new future to the code that will complete it (the
 * CallbackToFutureAdapter.Resolver role). The returned object describes the operation.
 */
public interface CompleterResolver {
    Object describeTask(Completion completion) throws Exception;
}
