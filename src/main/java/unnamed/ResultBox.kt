package unnamed

/** Boxes kotlin.Result values for Java callers, which cannot call Result's mangled box-impl. */
object ResultBox {
    /**
     * The boxed kotlin.Result whose raw value is the given one: a Result.Failure gives a failed
     * Result, anything else a successful Result of that value.
     */
    @JvmStatic
    fun box(value: Any?): Any = Result.success(value)
}
