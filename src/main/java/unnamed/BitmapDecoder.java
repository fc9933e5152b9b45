package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

public final class BitmapDecoder implements Decoder {
    public final ContextHolder contextHelper;
    public final BitmapPool bitmapPool;
    public final BitmapFactory.Options decodeOptions;
    public final int sampleSize;
    public static final LazyValue fallbackPoolSupplier = Lazies.of(new FactoryFunction(2));

    public BitmapDecoder(ImageQueue imageQueue) {
        int i;
        this.contextHelper = new ContextHolder((Context) imageQueue.first);
        BitmapPool pool = (BitmapPool) imageQueue.second;
        // Without a pool from imageQueue, the pool from the static fallbackPoolSupplier is used.
        if (pool != null) {
            this.bitmapPool = pool;
        } else {
            BitmapPool fallbackPool = (BitmapPool) fallbackPoolSupplier.get();
            // Throws NullPointerException if the supplier yields null.
            fallbackPool.getClass();
            this.bitmapPool = fallbackPool;
        }
        this.decodeOptions = (BitmapFactory.Options) imageQueue.third;
        i = imageQueue.intValue;
        this.sampleSize = i;
    }
}
