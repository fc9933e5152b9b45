/*
 * Passes a success value or an exception to a callback, each boxed through ResultBox; exceptions
 * are wrapped in Result.Failure.
 */
package unnamed;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public abstract class ResumeCallbacks {
    public static final void resumeWithException(Function1 function1, Exception exception) {
        function1.invoke(ResultBox.box(new Result.Failure(exception)));
    }

    public static final void resumeWithValue(Function1 function1, Object any) {
        function1.invoke(ResultBox.box(any));
    }
}
