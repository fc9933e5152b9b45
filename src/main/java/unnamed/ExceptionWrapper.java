/*
 * Final ChainedException that hands the given cause to its superclass unchanged.
 */
package unnamed;

public final class ExceptionWrapper extends ChainedException {
    public ExceptionWrapper(Throwable cause) {
        super(cause);
    }
}
