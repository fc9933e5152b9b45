/*
 * Carries a WorkRequest through a parcel as four values in fixed order: the id string, the worker
 * class name, the input data as bytes, and the tag list. CREATOR reads them back in the same order
 * and rebuilds an anonymous WorkRequest. No other WorkSpec field is written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Data;
import androidx.work.WorkRequest;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * A work request in parcel form: its id, worker class, input data and tags.
 */
public final class SessionParcelable implements Parcelable {
    public static final Creator<SessionParcelable> CREATOR = new Creator<SessionParcelable>() {
        @Override
        public SessionParcelable createFromParcel(Parcel in) {
            String id = in.readString();
            // The spec is built with the same id string, so the rebuilt request and its spec
            // agree.
            WorkSpec spec = new WorkSpec(id, in.readString());
            spec.input = Data.fromByteArray(in.createByteArray());
            ArrayList<String> tags = in.createStringArrayList();
            // UUID.fromString throws IllegalArgumentException when the id is not a UUID string.
            return new SessionParcelable(new WorkRequest(UUID.fromString(id), spec, new HashSet<>(tags)) {
            });
        }

        @Override
        public SessionParcelable[] newArray(int size) {
            return new SessionParcelable[size];
        }
    };

    public final WorkRequest request;

    public SessionParcelable(WorkRequest request) {
        this.request = request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        WorkSpec spec = this.request.getWorkSpec();
        parcel.writeString(this.request.getStringId());
        parcel.writeString(spec.workerClassName);
        // Data travels in its byte form, which Data.fromByteArray turns back into Data on read.
        parcel.writeByteArray(Data.toByteArrayInternal(spec.input));
        // Tags are copied to a list for writeStringList; on read they go back into a HashSet, so
        // their order does not survive.
        parcel.writeStringList(new ArrayList<>(this.request.getTags()));
    }
}
