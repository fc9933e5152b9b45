package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.FlowCollector

/** Handler that runs the recovery of [source], whatever failure it is given. */
fun recoveryHandler(source: RecoveringSource): suspend FlowCollector<Any?>.(Throwable) -> Unit = {
    source.recover()
}

/** Handler that awaits its receiver, whatever flag it is given. */
fun awaitHandler(): suspend Deferred<*>.(Boolean) -> Any? = {
    await()
}
