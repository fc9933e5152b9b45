/*
 * Declares six operations an implementation must provide: adding a listener, per-frame handling,
 * release, tagging, setting a callback and binding a session; no behavior is defined here.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface PipelineListener {

    void addListener(InterpreterOptions interpreterOptions, Function1 function1);

    void onFrame(ResultHolder resultHolder, ResultCallback2 resultCallback2);

    void release();

    void setTag(String str, ResultCallback2 resultCallback2);

    void setCallback(int i, Function1 function1);

    void bindSession(Resampler resampler, PurchaseParams session, int i, PurchaseResultHandler aSessionOptions);
}
