@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.UndispatchedCoroutine
import kotlin.jvm.internal.Ref

object CoroutineUtils {

    /**
     * If neither context has a copyable element, the contexts are merged directly with plus.
     * Otherwise s is folded from the empty context, and r is folded too only when it has one.
     */
    fun combineContexts(s: CoroutineContext, r: CoroutineContext, flag: Boolean): CoroutineContext {
        val hasCopyable = { result: Boolean, it: CoroutineContext.Element -> result || it is CopyableThreadContextElement<*> }
        val booleanValue = s.fold(false, hasCopyable)
        val booleanValue1 = r.fold(false, hasCopyable)
        if (!booleanValue && !booleanValue1) {
            return s.plus(r)
        }
        val ref = Ref.ObjectRef<CoroutineContext>()
        ref.element = r
        // A copyable element of s is merged with the one of the same key in r, which then leaves r.
        val i = { result: CoroutineContext, element: CoroutineContext.Element ->
            if (element !is CopyableThreadContextElement<*>) result + element
            else ref.element[element.key]?.let { ref.element = ref.element.minusKey(element.key); result + (element as CopyableThreadContextElement<Any?>).mergeForChild(it) }
                ?: (result + if (flag) element.copyForChild() else element)
        }
        val r1 = EmptyCoroutineContext
        var s1 = s.fold(r1 as CoroutineContext, i)
        if (booleanValue1) {
            ref.element = ref.element!!.fold(r1 as CoroutineContext) { result, element ->
                result + if (element is CopyableThreadContextElement<*>) element.copyForChild() else element }
        }
        return s1.plus(ref.element!!)
    }

    @JvmStatic
    fun resolveContext(z: CoroutineScope, s: CoroutineContext): CoroutineContext {
        val s1 = combineContexts(z.coroutineContext, s, true)
        val a = Dispatchers.Default
        // Dispatchers.Default is added only when the result is not already it and has no interceptor.
        return if (s1 !== a && s1.get(ContinuationInterceptor) == null) s1.plus(a) else s1
    }

    /**
     * Acts only when s contains the undispatched marker (a package-private kotlinx object, so it
     * is found by its class name). The walk starts at the caller of continuation and stops at a
     * DispatchedCoroutine frame or at the first UndispatchedCoroutine frame, which alone receives
     * saveThreadContext(s, o).
     */
    internal fun resumeWithFrame(continuation: Continuation<*>, s: CoroutineContext, o: Any?): UndispatchedCoroutine<*>? {
        val z = continuation is CoroutineStackFrame
        var nn: UndispatchedCoroutine<*>? = null
        if (z && s.fold(false) { r, e -> r || e.javaClass.name == "kotlinx.coroutines.UndispatchedMarker" }) {
            var a: CoroutineStackFrame? = continuation as CoroutineStackFrame
            while (true) {
                if (a is DispatchedCoroutine<*>) {
                    break
                }
                a = a?.callerFrame
                if (a == null) {
                    break
                }
                if (a is UndispatchedCoroutine<*>) {
                    nn = a
                    break
                }
            }
            nn?.saveThreadContext(s, o)
            return nn
        }
        return nn
    }
}
