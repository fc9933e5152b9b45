/*
 * Stand-in for androidx.media3.datasource.DataSourceBitmapLoader: it adds the Builder that
 * VideoConverter calls, which the served media3-datasource 1.4.1 lacks; a nested class cannot be
 * added to the served class, so this one shadows it whole. It loads a bitmap from a content, file
 * or resource URI through the ContentResolver, or decodes one from bytes, with BitmapFactory, on
 * the calling thread.
 */
package androidx.media3.datasource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.media3.common.util.BitmapLoader;
import androidx.media3.common.util.Util;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.io.InputStream;

public final class DataSourceBitmapLoader implements BitmapLoader {
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public DataSourceBitmapLoader build() {
            return new DataSourceBitmapLoader(context);
        }
    }

    private final Context context;

    private DataSourceBitmapLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean supportsMimeType(String mimeType) {
        return Util.isBitmapFactorySupportedMimeType(mimeType);
    }

    @Override
    public ListenableFuture<Bitmap> decodeBitmap(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap != null ? Futures.immediateFuture(bitmap)
                : Futures.immediateFailedFuture(new IOException("Could not decode image data"));
    }

    @Override
    public ListenableFuture<Bitmap> loadBitmap(Uri uri) {
        // An http or https URI fails here because ContentResolver opens no network stream, whereas
        // the library's loader reads it through its DataSource.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Could not open " + uri);
            }
            return decodeBitmap(Util.toByteArray(in));
        } catch (IOException | RuntimeException e) {
            return Futures.immediateFailedFuture(e);
        }
    }
}
