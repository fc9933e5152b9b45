/*
 * Wraps one ResultValue for printing; a null value, for example, prints as [Result: <Value:
 * null>].
 */
package unnamed;

public final class ResultValueHolder {

  public final ResultValue value;

  public ResultValueHolder(ResultValue value) {
    this.value = value;
  }

  @Override
  public final String toString() {
    // String.valueOf prints a null value as "null" instead of throwing.
    return "[Result: <" + "Value: " + String.valueOf(value) + ">]";
  }

}
