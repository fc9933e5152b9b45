package unnamed

/** Handler that runs the recovery of [source], whatever failure it is given. */
fun recoveryHandler(source: RecoveringSource): suspend EmissionTarget.(Throwable) -> Unit = {
    source.recover()
}

/** Handler that awaits its receiver, whatever flag it is given. */
fun awaitHandler(): suspend AwaitTarget.(Boolean) -> Any? = {
    await()
}
