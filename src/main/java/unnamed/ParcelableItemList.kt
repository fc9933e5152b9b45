package unnamed

import android.os.Parcel
import android.os.Parcelable

class ParcelableItemList(parcel: Parcel) : ParcelableBase(parcel) {

    /**
     * Must be read after the base fields, in the same order writeToParcel writes them. A null
     * array gives an empty list, and null elements are dropped.
     */
    val items: List<ParcelItem> = parcel.readParcelableArray(ParcelItem::class.java.classLoader)
        ?.let { arr -> ArrayList(arr.mapNotNull { it as ParcelItem? }) }
        ?: emptyList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelableArray(items.toTypedArray(), flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableItemList> =
            ItemCreator(28) as Parcelable.Creator<ParcelableItemList>
    }
}
