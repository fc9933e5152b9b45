package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Data;
import androidx.work.ListenableWorker;

/**
 * Stand-in for work-multiprocess's ParcelableResult (not served): a worker's Result as sent
 * between processes, as its kind (1 success, 2 failure, 3 retry) and its output data.
 */
public final class ParcelableResult implements Parcelable {
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new Parcelable.Creator<ParcelableResult>() {
        @Override
        public ParcelableResult createFromParcel(Parcel in) {
            int kind = in.readInt();
            Data data = Data.fromByteArray(in.createByteArray());
            return new ParcelableResult(kind == 1 ? ListenableWorker.Result.success(data)
                    : kind == 2 ? ListenableWorker.Result.failure(data) : ListenableWorker.Result.retry());
        }

        @Override
        public ParcelableResult[] newArray(int size) {
            return new ParcelableResult[size];
        }
    };

    public final ListenableWorker.Result value;

    public ParcelableResult(ListenableWorker.Result value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(value instanceof ListenableWorker.Result.Success ? 1
                : value instanceof ListenableWorker.Result.Failure ? 2 : 3);
        out.writeByteArray(Data.toByteArrayInternal(value.getOutputData()));
    }
}
