/*
 * Parcelable share content that carries a list of share media items. The constructor reads the
 * base fields and then a ShareMedia array, and writeToParcel writes them in that same order, which
 * CREATOR relies on to rebuild it.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareMedia

class ParcelableItemList(parcel: Parcel) : ShareContent<ParcelableItemList, Nothing>(parcel) {

    /**
     * A missing array becomes an empty list, and null entries are dropped.
     */
    val items: List<ShareMedia<*, *>> = parcel.readParcelableArray(ShareMedia::class.java.classLoader)
        ?.let { arr -> ArrayList(arr.mapNotNull { it as ShareMedia<*, *>? }) }
        ?: emptyList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelableArray(items.toTypedArray(), flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableItemList> =
            object : Parcelable.Creator<ParcelableItemList> {
                override fun createFromParcel(parcel: Parcel) = ParcelableItemList(parcel)
                override fun newArray(size: Int) = arrayOfNulls<ParcelableItemList>(size)
            }
    }
}
