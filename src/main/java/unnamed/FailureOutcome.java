/*
 * Outcome that, when built, captures a CallSiteException naming the label and value, with the
 * first two stack frames dropped from its trace. perform then picks by mode: it rethrows that
 * captured exception, logs the label and value, or does nothing. relabel ignores its arguments and
 * returns the same object, so the outcome stays as it was built.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * An [Outcome] that throws, logs or does nothing when performed, depending on its mode.
 */
public final class FailureOutcome extends Outcome {

    public final Object value;
    public final String label;
    public final int mode;
    public final CallSiteException failure;

    public FailureOutcome(Object value, String label, OutcomeLogger logger, int mode) {
        // value.getClass() throws NullPointerException on a null value, and mode 0 is rejected
        // with a throw as well.
        value.getClass();
        if (mode == 0) {
            throw null;
        }
        this.value = value;
        this.label = label;
        this.mode = mode;
        CallSiteException e = new CallSiteException(label + " value: " + value);
        StackTraceElement[] stack = e.getStackTrace();
        stack.getClass();
        // Keeps all but the first two frames of the trace.
        int skip = stack.length - 2;
        // A trace of five frames gives skip 3, and the copy below keeps stack[2..4]; fewer than
        // two frames give skip 0 and an empty trace.
        if (skip < 0) {
            skip = 0;
        }
        List trimmed;
        if (skip < 0) {
            CueFunctions.throwIllegalArgumentFor(FormatUtil.format(skip, "Requested element count ", " is less than zero."));
            throw null;
        } else if (skip == 0) {
            trimmed = EmptyList.INSTANCE;
        } else if (skip >= stack.length) {
            trimmed = ArrayFormat.asList(stack);
        } else if (skip == 1) {
            trimmed = ListUtil.singletonList(stack[stack.length - 1]);
        } else {
            trimmed = Arrays.asList(ArrayFormat.copyOfRange(stack, stack.length - skip, stack.length));
            trimmed.getClass();
        }
        e.setStackTrace((StackTraceElement[]) ((Collection) trimmed).toArray(new StackTraceElement[0]));
        this.failure = e;
    }

    @Override
    public final Object perform() {
        int m = Messages.ordinalOf(mode);
        switch (m) {
            case 0:
                // Throws the exception built in the constructor, so its trace points at where the
                // outcome was created, not at perform.
                throw sneakyThrow(failure);
            case 1:
                Object obj = value;
                obj.getClass();
                Log.d("o63", label + " value: " + obj);
                return null;
            case 2:
                return null;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    @Override
    public final Outcome relabel(String label, Function1 transform) {
        return this;
    }

    /** Throws the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
