/*
 * Holds a zero flag constant, and class initialization also queries its own class loader.
 */
package unnamed;

public abstract class LoaderHolder {
  public static final int FLAGS_NONE;

  static {
    FLAGS_NONE = 0;
    LoaderHolder.class.getClassLoader();
  }
}
