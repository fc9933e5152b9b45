/*
 * Delivers a stored error to one of two handler shapes chosen by kind. Only 0 is tested, so every
 * other kind takes the handlers path.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Reports a billing call's error on the main thread. Kind 0: target is the {@link ResultHolder}
 * of a trial-subscription check. Kind 15: target is a product-details request
 * ({@link InterpreterOptions}) whose payload sets the handlers on a {@link ListBuilder}.
 */
public final class ErrorHandlerRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Throwable error;

    public ErrorHandlerRunnable(int kind, Object target, Throwable error) {
        this.kind = kind;
        this.target = target;
        this.error = error;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            ResultCallback2 callback = (ResultCallback2) ((ResultHolder) this.target).resultCallback;
            new ResultCallback2(callback.result, 4).invoke(this.error);
            return;
        }
        ListBuilder handlers = new ListBuilder();
        ((Function1) ((InterpreterOptions) this.target).payload).invoke(handlers);
        handlers.failure.invoke(this.error);
    }
}
