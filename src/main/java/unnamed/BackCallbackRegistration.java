/*
 * Pairs a Callback with the androidx LifecycleOwner it was registered under, and gives the pair
 * value equality, so two registrations of the same callback for the same owner compare and hash
 * alike.
 */
package unnamed;

public final class BackCallbackRegistration extends Registration {
  public final Callback callback;
  public final androidx.lifecycle.LifecycleOwner owner;

  public BackCallbackRegistration(androidx.lifecycle.LifecycleOwner owner, Callback callback) {
    super();
    this.callback = callback;
    this.owner = owner;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof BackCallbackRegistration)) return false;
    BackCallbackRegistration that = (BackCallbackRegistration) other;
    return EqualityUtil.areEqual(this.callback, that.callback) && this.owner.equals(that.owner);
  }

  @Override
  public final int hashCode() {
    // The callback hash is multiplied by 31 and the owner hash is added, covering the same two
    // fields equals checks.
    int result = callback.hashCode();
    result = 31 * result + owner.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "OnBackPressedCallbackInfo(callback=" + callback + ", owner=" + owner + ")";
  }
}
