/*
 * Kotlin mutable property reference that passes its arguments through to
 * MutablePropertyReference1Impl and decodes one bit of the flags.
 */
package unnamed;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

/**
 * A Kotlin reference to a mutable property of a class, which also keeps whether it stands for a
 * synthetic Java property (flag 2), the case that Kotlin reflection cannot serve.
 */
public abstract class PropertyReferenceBase extends MutablePropertyReference1Impl {
    public final boolean syntheticJavaProperty;

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
        // Only bit 1 is read: flags 3 sets this field and flags 1 does not.
        this.syntheticJavaProperty = (flags & 2) == 2;
    }
}
