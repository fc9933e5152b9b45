package unnamed;

public final class ReplayCaptureProperty extends PropertyReferenceBase implements PropertyAccessor, PropertySetter {

    public ReplayCaptureProperty(String ubytes, String uintMaxValueLongValue) {
        super(Receivers.NONE, io.sentry.android.replay.capture.BaseCaptureStrategy.class, ubytes, uintMaxValueLongValue, 0);
    }

    @Override
    public final void callGetter() {
        // Synthetic Java properties fail through Logger2 instead of reflection.
        if (syntheticJavaProperty) {
            Logger2.fail("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
            return;
        }

        ReflectedCallable reflected = this.getReflected();
        // A reflected form that is this object itself has nothing to delegate to.
        if (reflected == this) {
            throw new ReflectionUnsupportedError();
        } else {
            ((ReplayCaptureProperty) (PropertySetter) reflected).callGetter();
        }
    }

    /**
     * Never returns normally: after callGetter, throw null raises NullPointerException.
     */
    @Override
    public final Object invoke(Object x) {
        this.callGetter();
        throw null;
    }

    @Override
    public final ReflectedCallable getKotlinProperty() {
        ReflectionSupport.INSTANCE.getClass();
        return this;
    }
}
