package unnamed;

import java.io.Serializable;

/**
 * A two-valued container for object values: {@code first} and {@code second}.
 */
public final class ObjectPair implements Serializable {
  public final Object first;
  public final Object second;

  public ObjectPair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Equal only to an ObjectPair whose values match under EqualityUtil.areEqual in the same order, so (a, b) does
   * not equal (b, a).
   */
  @Override
  public final boolean equals(Object another) {
    if (this == another) {
      return true;
    }
    if (!(another instanceof ObjectPair)) {
      return false;
    }
    ObjectPair other = (ObjectPair) another;
    if (!EqualityUtil.areEqual(first, other.first)) {
      return false;
    }
    if (!EqualityUtil.areEqual(second, other.second)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // A null value counts as 0, so (null, null) hashes to 0.
    int result = (first == null ? 0 : first.hashCode()) * 31;
    return result + (second != null ? second.hashCode() : 0);
  }

  @Override
  public final String toString() {
    return "(" + first + ", " + second + ")";
  }
}
