package unnamed;

import java.util.Collections;

public final class ExtensionInfo {
    public final Object defaultValue;
    public final jh6 descriptor;
    public final jf6 messageDefault;
    public final jf6 containingTypeDefault;

    public  ExtensionInfo(ContainingMessage containingTypeDefaultInstance, MessageInstance messageDefaultInstance, jh6 descriptor) {
        Object defaultValue;
        // Each throw null ends its branch even if the helper returns, by throwing a
        // NullPointerException.
        if (containingTypeDefaultInstance == null) {
            CueFunctions.throwIllegalArgument("Null containingTypeDefaultInstance");
            throw null;
        }
        // A message default is required only when the descriptor's r is hk6.MESSAGE.
        if (descriptor.r == hk6.MESSAGE && messageDefaultInstance == null) {
            CueFunctions.throwIllegalArgument("Null messageDefaultInstance");
            throw null;
        }
        // defaultValue is always the empty list, whatever the descriptor.
        defaultValue = Collections.EMPTY_LIST;
        this.containingTypeDefault = containingTypeDefaultInstance;
        this.defaultValue = defaultValue;
        this.messageDefault = messageDefaultInstance;
        this.descriptor = descriptor;
    }
}
