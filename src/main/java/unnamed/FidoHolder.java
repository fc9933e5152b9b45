package unnamed;

public final class FidoHolder {
   public static final kotlin.Lazy INSTANCE$delegate;

   static {
      // Reading these statics makes sure their classes are initialized first.
      int flags = ImmutableHashSet.defaultFlags;
      Object[] emptyArray = ImmutableObjectList.EMPTY_ARRAY;
      new FeatureTag("FIDO");
      // The delegate starts out holding false.
      INSTANCE$delegate = kotlin.LazyKt.lazyOf(Boolean.FALSE);
   }
}
