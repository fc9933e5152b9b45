/*
 * Describes a pending future by the tag of its Completion, read through the completer's reference;
 * once that object is collected, it reports that the future will fail.
 */
package unnamed;

public final class CompleterToString extends ResolvableFutureBase {
    public final FutureWrapper completer;

    @Override
    public final String pendingToString() {
        Completion owner = (Completion) this.completer.ownerRef.get();
        if (owner == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + owner.tag + "]";
    }

    public CompleterToString(FutureWrapper completer) {
        this.completer = completer;
    }
}
