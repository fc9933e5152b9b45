/*
 * Holds one extension's descriptor, the default instance of the type it extends, an optional
 * message default and a default value, all checked in the constructor before any field is set.
 */
package unnamed;

import java.util.Collections;

public final class ExtensionInfo {
    public final Object defaultValue;
    public final ExtensionDescriptor descriptor;
    public final ProtoMessageBase messageDefault;
    public final ProtoMessageBase containingTypeDefault;

    /**
     * A null descriptor throws NullPointerException at the MESSAGE type check, after the
     * containing default has been checked.
     */
    public  ExtensionInfo(ProtoMessageBase containingTypeDefaultInstance, ProtoMessageBase messageDefaultInstance, ExtensionDescriptor descriptor) {
        Object defaultValue;
        if (containingTypeDefaultInstance == null) {
            CueFunctions.throwIllegalArgument("Null containingTypeDefaultInstance");
            // throw null ends the branch even if the helper returns, so no field is ever assigned
            // from invalid input.
            throw null;
        }
        // A message default is required only when the descriptor's type is MESSAGE.
        if (descriptor.liteType == JavaType.MESSAGE && messageDefaultInstance == null) {
            CueFunctions.throwIllegalArgument("Null messageDefaultInstance");
            throw null;
        }
        // This is always the immutable empty list, whatever the descriptor type.
        defaultValue = Collections.EMPTY_LIST;
        this.containingTypeDefault = containingTypeDefaultInstance;
        this.defaultValue = defaultValue;
        this.messageDefault = messageDefaultInstance;
        this.descriptor = descriptor;
    }
}
