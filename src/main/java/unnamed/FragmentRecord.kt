/*
 * Tracks fragments by a string id that defaults to a fresh random UUID, so records made without an
 * id never clash. findFragmentByWho searches depth first, checking each child's whole subtree
 * before the next child. RetainedFragments stores records under that same id.
 */
package unnamed

import java.util.UUID

/** A fragment as the fragment store tracks it: its unique id, whether it is added, its retain flags. */
open class FragmentRecord(@JvmField val mWho: String = UUID.randomUUID().toString()) {
    @JvmField
    var mAdded = false

    @JvmField
    var mRetainInstance = false

    @JvmField
    var mRetainInstanceChangedWhileDetached = false

    /** The fragments this one hosts; their own children are searched too. */
    @JvmField
    val children = ArrayList<FragmentRecord>()

    /** This fragment or the hosted one with id [who], or null. */
    fun findFragmentByWho(who: String): FragmentRecord? =
        if (who == mWho) this else children.firstNotNullOfOrNull { it.findFragmentByWho(who) }
}

/** The state of one active fragment in the store. */
class FragmentStateRecord(@JvmField val fragment: FragmentRecord)

/** The fragments kept across configuration changes, by id. */
class RetainedFragments {
    @JvmField
    val retained = HashMap<String, FragmentRecord>()

    fun addRetainedFragment(fragment: FragmentRecord) {
        // putIfAbsent keeps the first record stored under an id, so a second record with the same
        // id changes nothing.
        retained.putIfAbsent(fragment.mWho, fragment)
    }

    fun removeRetainedFragment(fragment: FragmentRecord) {
        // This removes by id alone, dropping whatever record is stored under that id.
        retained.remove(fragment.mWho)
    }
}
