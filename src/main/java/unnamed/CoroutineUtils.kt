package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

object CoroutineUtils {

    /**
     * If neither context folds to true, the contexts are merged directly with l. Otherwise s is
     * folded with bp0.r, and r is folded too only when r itself reported true.
     */
    fun combineContexts(s: s60, r: s60, flag: Boolean): s60 {
        val booleanValue = s.C(false, i10(2)) as Boolean
        val booleanValue1 = r.C(false, i10(2)) as Boolean
        if (!booleanValue && !booleanValue1) {
            return s.l(r)
        }
        val ref = Ref.ObjectRef<s60>()
        ref.element = r
        val i = i10(3)
        val r1 = bp0.r
        var s1 = s.C(r1, i) as s60
        if (booleanValue1) {
            ref.element = ref.element!!.C(r1, i10(4)) as s60
        }
        return s1.l(ref.element!!)
    }

    fun resolveContext(z: z60, s: s60): s60 {
        val s1 = combineContexts(z.d(), s, true)
        val a = sk0.a
        // sk0.a is added only when the result is not already sk0.a and has no b42.t element.
        return if (s1 !== a && s1.q(b42.t) == null) s1.l(a) else s1
    }

    /**
     * Acts only when s contains on3.r. The walk starts at the caller of continuation and stops at
     * a qk0 frame or at the first nn3 frame. Only an nn3 frame receives c0(s, o).
     */
    fun resumeWithFrame(continuation: Continuation<*>, s: s60, o: Any?): nn3? {
        val z = continuation is a70
        var nn: nn3? = null
        if (z && s.q(on3.r) != null) {
            var a: a70? = continuation as a70
            while (true) {
                if (a is qk0) {
                    break
                }
                a = a?.callerFrame
                if (a == null) {
                    break
                }
                if (a is nn3) {
                    nn = a
                    break
                }
            }
            nn?.c0(s, o)
            return nn
        }
        return nn
    }
}
