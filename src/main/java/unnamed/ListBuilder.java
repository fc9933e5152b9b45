/*
 * Holds two callbacks a billing query calls when it ends. Both start as one shared no-op that
 * returns Unit, so either can be invoked without a null check.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The two handlers of a billing query, which the caller's function sets: success gets the result
 * (a list, or the feature-config extras), failure the error. Unset handlers do nothing.
 */
public final class ListBuilder {
    private static final Function1 NOTHING = value -> Unit.INSTANCE;

    public Function1 success = NOTHING;
    public Function1 failure = NOTHING;
}
