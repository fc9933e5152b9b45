/*
 * Implements the media3 BitmapLoader by running every decode on bitmapPool. Raw bytes go straight
 * to decode, and a URI is first read whole through a DefaultDataSource built from the context. The
 * constructor takes the context, an optional executor, decode options and a size cap from an
 * ImageQueue. When no executor is given, the instances share one single-thread executor that is
 * created on first use.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;
import androidx.media3.common.util.BitmapLoader;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.Executors;

public final class BitmapDecoder implements BitmapLoader {
    public final DefaultDataSource.Factory contextHelper;
    public final ListeningExecutorService bitmapPool;
    public final BitmapFactory.Options decodeOptions;
    public final int sampleSize;
    /**
     * Memoized, so the single-thread executor is built once and then shared by every instance that
     * has no executor of its own.
     */
    public static final Supplier fallbackPoolSupplier = Suppliers.memoize(() -> MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor()));

    public BitmapDecoder(ImageQueue imageQueue) {
        int i;
        this.contextHelper = new DefaultDataSource.Factory((Context) imageQueue.first);
        ListeningExecutorService pool = (ListeningExecutorService) imageQueue.second;
        if (pool != null) {
            this.bitmapPool = pool;
        } else {
            ListeningExecutorService fallbackPool = (ListeningExecutorService) fallbackPoolSupplier.get();
            // Fails with NullPointerException if the supplier returned null.
            fallbackPool.getClass();
            this.bitmapPool = fallbackPool;
        }
        this.decodeOptions = (BitmapFactory.Options) imageQueue.third;
        i = imageQueue.intValue;
        // Zero or a negative value turns off the size cap in decode.
        this.sampleSize = i;
    }

    @Override
    public boolean supportsMimeType(String mimeType) {
        return Util.isBitmapFactorySupportedMimeType(mimeType);
    }

    @Override
    public ListenableFuture<Bitmap> decodeBitmap(byte[] data) {
        return bitmapPool.submit(() -> decode(data));
    }

    /** Reads uri whole through a data source made by contextHelper, then decodes it. */
    @Override
    public ListenableFuture<Bitmap> loadBitmap(Uri uri) {
        return bitmapPool.submit(() -> {
            DataSource dataSource = contextHelper.createDataSource();
            try {
                dataSource.open(new DataSpec(uri));
                return decode(DataSourceUtil.readToEnd(dataSource));
            } finally {
                // Closes the data source both on success and when open or read fails.
                dataSource.close();
            }
        });
    }

    /**
     * Decodes data with decodeOptions. A positive sampleSize caps the larger side: the image is
     * subsampled by powers of two until it fits, so 4000x3000 with 1024 decodes at 1000x750. The
     * bitmap is turned upright by the EXIF orientation.
     */
    private Bitmap decode(byte[] data) throws IOException {
        BitmapFactory.Options options = decodeOptions;
        if (sampleSize > 0) {
            // With no decodeOptions a fresh Options object is used; otherwise the decodeOptions
            // object itself is changed.
            options = options != null ? options : new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int larger = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Example: larger 3000 with a cap of 1024 doubles inSampleSize to 2 (1500), then to 4
            // (750), and stops once within the cap.
            while (larger > sampleSize) {
                options.inSampleSize *= 2;
                larger /= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options != null && sampleSize > 0) {
            // Resets the sample size so that a later decode with these same options starts
            // unsampled.
            options.inSampleSize = 1;
        }
        if (bitmap == null) {
            throw new IOException("Could not decode image data");
        }
        // EXIF is read from the same bytes. A non-zero rotation returns a rotated copy in place of
        // the decoded bitmap.
        int rotation = new ExifInterface(new ByteArrayInputStream(data)).getRotationDegrees();
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
