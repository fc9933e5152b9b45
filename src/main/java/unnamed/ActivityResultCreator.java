/*
 * Rebuilds an ActivityResult from a parcel: first the result code, then a presence flag, then the
 * Intent if present.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an {@link ActivityResult} in the order its writeToParcel writes it; kind 2 is the only
 * one this creator serves.
 */
public final class ActivityResultCreator implements Parcelable.Creator<ActivityResult> {
    public final int kind;

    public ActivityResultCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public ActivityResult createFromParcel(Parcel in) {
        int resultCode = in.readInt();
        // A flag of 0 means the result had no data, and no Intent is read; any other value means
        // an Intent follows.
        Intent data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
        return new ActivityResult(resultCode, data);
    }

    @Override
    public ActivityResult[] newArray(int size) {
        return new ActivityResult[size];
    }
}
