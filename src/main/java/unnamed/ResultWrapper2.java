package unnamed;

public final class ResultWrapper2 {

  public final ResultValue value;

  public ResultWrapper2(ResultValue value) {
    this.value = value;
  }

  @Override
  public final String toString() {
    // String.valueOf prints a null value as "null" instead of throwing.
    return "[Result: <" + "Value: " + String.valueOf(value) + ">]";
  }

}
