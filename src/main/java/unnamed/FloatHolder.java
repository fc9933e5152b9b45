/*
 * Wraps a Float taken from a TypedHolder payload; the constructor cast throws ClassCastException
 * for any other non-null type. Equality and hashing depend only on that Float, and hashCode places
 * it between two nulls.
 */
package unnamed;

import java.util.Arrays;

public final class FloatHolder {
    public final Float a;

    public FloatHolder(TypedHolder typedHolder) {
        this.a = (Float) typedHolder.payload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FloatHolder)) {
            return false;
        }
        FloatHolder floatHolder = (FloatHolder) obj;
        return EqualityUtil.areEqual(null, null) && EqualityUtil.areEqual(this.a, floatHolder.a) && EqualityUtil.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{null, this.a, null});
    }
}
