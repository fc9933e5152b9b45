package unnamed;

public final class MessageFieldHolder extends ek4 {

  public final void applyValue(l96 newValue) {
    // c() is called first, before s is cast and updated.
    c();
    bf6.B((bf6) s, newValue);
  }

  public MessageFieldHolder(yk4 parent) {
    super(parent);
  }
}
