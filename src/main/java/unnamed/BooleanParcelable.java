/*
 * Carries one boolean across a Parcel in the safe-parcel format, with equality and hashing on that
 * boolean alone.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class BooleanParcelable extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
	
	public static final Parcelable.Creator<BooleanParcelable> CREATOR = new BooleanCreatorFactory(12);
	public final boolean value;
	
	public BooleanParcelable(boolean value) {
		
		this.value = value;
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		if (!(obj instanceof BooleanParcelable)) {
			
			return false;
		}
		BooleanParcelable that = (BooleanParcelable)obj;
		return this.value == that.value;
	}
	
	@Override
	public final int hashCode() {
		
		// The boolean is boxed into a one-element array, so the hash is 31 + Boolean.hashCode:
		// 1262 for true, 1268 for false.
		Object[] objectArray = {value};
		return Arrays.hashCode(objectArray);
	}
	
	@Override
	public final void writeToParcel(Parcel out, int flags) {
		
		int b = ParcelWriter.beginObject(out, 20293);
		ParcelWriter.writeHeader(out, 1, 4);
		// The boolean travels as an int, 1 for true and 0 for false, between the header and
		// finishObject, which closes the object opened at position b.
		out.writeInt(value ? 1 : 0);
		ParcelWriter.finishObject(out, b);
	}
}
