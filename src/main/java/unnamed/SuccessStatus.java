package unnamed;

/**
 * Status variant whose string form is the constant SUCCESS.
 */
public final class SuccessStatus extends StatusBase {
    @Override
    public final String toString() {
        return "SUCCESS";
    }
}
