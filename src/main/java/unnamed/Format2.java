package unnamed;

import kotlin.ResultKt;

/** Formatting and result helpers. */
public final class Format2 {
    private Format2() {
    }

    /** The failed value of a kotlin.Result that holds the throwable. */
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
