/*
 * Parcelable holder for an activity's result code and optional Intent. The parcel holds the int
 * code, then a 0/1 presence flag, then the Intent only when the flag is 1, so CREATOR has to read
 * the fields in that order.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
	public static final Creator<ActivityResult> CREATOR = new ActivityResultCreator(2);
	public final int resultCode;
	public final Intent data;

	public ActivityResult(int resultCode, Intent data) {
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final String toString() {
		// -1 prints as RESULT_OK and 0 as RESULT_CANCELED; any other code prints as its number, so
		// 5 gives "5".
		return "ActivityResult{resultCode=" + (this.resultCode != -1 ? (this.resultCode != 0 ? String.valueOf(this.resultCode) : "RESULT_CANCELED") : "RESULT_OK") + ", data=" + this.data + '}';
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.resultCode);
		dest.writeInt(this.data == null ? 0 : 1);
		if (this.data != null) {
			this.data.writeToParcel(dest, flags);
		}

	}
}
