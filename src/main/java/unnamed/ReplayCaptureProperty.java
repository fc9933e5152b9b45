/*
 * A Kotlin mutable property reference with no receiver, owned by the replay capture strategy
 * class, whose name and signature come from the constructor. Reading it through invoke never
 * returns normally: a synthetic Java property goes to ExceptionThrower, reflection that resolves
 * back to this object throws KotlinReflectionNotSupportedError, and any path that comes back ends
 * in throw null. computeReflected supplies what getReflected resolves to.
 */
package unnamed;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty1;

public final class ReplayCaptureProperty extends PropertyReferenceBase implements KProperty1, KMutableProperty1 {

    public ReplayCaptureProperty(String ubytes, String uintMaxValueLongValue) {
        // The trailing 0 is the flags value passed to the base class.
        super(CallableReference.NO_RECEIVER, io.sentry.android.replay.capture.BaseCaptureStrategy.class, ubytes, uintMaxValueLongValue, 0);
    }

    public final void callGetter() {
        // Synthetic Java properties fail through ExceptionThrower instead of reflection.
        if (syntheticJavaProperty) {
            ExceptionThrower.fail("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
            return;
        }

        KCallable reflected = this.getReflected();
        if (reflected == this) {
            throw new KotlinReflectionNotSupportedError();
        } else {
            ((ReplayCaptureProperty) (KMutableProperty1) reflected).callGetter();
        }
    }

    @Override
    public final Object invoke(Object x) {
        this.callGetter();
        throw null;
    }

    @Override
    public final KCallable computeReflected() {
        // Asks Kotlin's Reflection to build the mutable property for this reference.
        return Reflection.mutableProperty1(this);
    }
}
