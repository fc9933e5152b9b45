/*
 * Parcelable wrapper around a non-null list of segments that compares as an unordered collection.
 * equals holds when each list contains all items of the other, so order and duplicate counts are
 * ignored, and hashCode matches this by hashing a HashSet of the items. writeToParcel writes the
 * list as field 1 inside a SafeParcel object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class SegmentList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SegmentList> CREATOR = new ListCreator(11);
    public final List items;

    public SegmentList(ArrayList segments) {
        Preconditions.checkNotNull(segments);
        this.items = segments;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof SegmentList) {
            if (items.containsAll(((SegmentList) obj).items) && ((SegmentList) obj).items.containsAll(items)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // [a, b, b] and [b, a] are equal and hash alike, because both give the set {a, b}.
        return Arrays.hashCode(new Object[]{new HashSet(items)});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int writeStartTag = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeList(dest, 1, this.items, false);
        SafeParcelWriter.finishObjectHeader(dest, writeStartTag);
    }
}
