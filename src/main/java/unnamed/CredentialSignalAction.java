/*
 * A Kotlin lambda that takes one argument and captures a CancellationSignal, an Executor and a
 * CredentialResultCallback. Each invoke ignores its argument, wraps the executor and callback in a
 * new MultiActionCallback with the fixed first argument 14, passes it and the signal to
 * PlayServicesCompanion.checkCancellation, and returns Unit.
 */
package unnamed;

import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CredentialSignalAction extends kotlin.jvm.internal.Lambda implements Function1 {
    public final CancellationSignal signal;
    public final Executor executor;
    public final CredentialResultCallback callback;

    public CredentialSignalAction(CancellationSignal cancellationSignal, Executor executor, CredentialResultCallback callback) {
        super(1);
        this.signal = cancellationSignal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        MultiActionCallback action = new MultiActionCallback(14, this.executor, this.callback);
        PlayServicesCompanion.checkCancellation(this.signal, action);
        return Unit.INSTANCE;
    }
}
