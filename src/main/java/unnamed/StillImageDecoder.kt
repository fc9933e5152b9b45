/*
 * Loads a still image for display: decode reads the bounds in one pass and the subsampled pixels
 * in a second, opening the source afresh each time, and orient then applies the EXIF orientation
 * read through ExifReader. Paths starting with content: or file: go through the content resolver,
 * and any other path is opened as a file.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import java.io.InputStream

/** Decodes a still image (a file path or a content URI) near a target size and turns it upright. */
object StillImageDecoder {
    private fun open(context: Context, path: String): InputStream? =
        if (path.startsWith("content:") || path.startsWith("file:")) context.contentResolver.openInputStream(Uri.parse(path))
        else java.io.FileInputStream(path)

    /**
     * The image subsampled by the largest power of two that still leaves it at least
     * [width]x[height] (or its own size when smaller), or null when it cannot be decoded.
     */
    @JvmStatic
    fun decode(context: Context, path: String, width: Int, height: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The trailing true keeps the elvis from reacting to the decode result; only a null stream
        // ends decode with null.
        open(context, path)?.use { BitmapFactory.decodeStream(it, null, bounds); true } ?: return null
        // A source that is not an image leaves the bounds at -1, which this rejects.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val shortSide = minOf(bounds.outWidth, bounds.outHeight)
        val longSide = maxOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        // Short side is compared with short side and long with long, so orientation does not
        // matter: 4000x3000 for a 1080x1920 target reaches 2 (1500 ≥ 1080, 2000 ≥ 1920), then
        // stops because 750 < 1080.
        while (shortSide / (sample * 2) >= minOf(width, height) && longSide / (sample * 2) >= maxOf(width, height)) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        // A second stream is opened because use closed the first.
        return open(context, path)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    /**
     * The bitmap rotated and mirrored as its EXIF orientation says; the same bitmap when upright or
     * when the orientation cannot be read, otherwise a new one (the original is recycled).
     */
    @JvmStatic
    fun orient(context: Context, path: String, bitmap: Bitmap): Bitmap {
        val orientation = try {
            // A null stream or any exception gives 1, which the when below treats as upright.
            open(context, path)?.use { ExifReader(it).readInt(1, "Orientation") } ?: 1
        } catch (_: Throwable) {
            1
        }
        val m = Matrix()
        // EXIF values 2 to 8 are the mirror and rotation cases; 1 and any unknown value return the
        // input untouched.
        when (orientation) {
            2 -> m.postScale(-1f, 1f)
            3 -> m.postRotate(180f)
            4 -> m.postScale(1f, -1f)
            5 -> { m.postRotate(90f); m.postScale(-1f, 1f) }
            6 -> m.postRotate(90f)
            7 -> { m.postRotate(270f); m.postScale(-1f, 1f) }
            8 -> m.postRotate(270f)
            else -> return bitmap
        }
        val turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        // createBitmap can hand back the same object, so the input is recycled only when a new
        // bitmap came out.
        if (turned !== bitmap) bitmap.recycle()
        return turned
    }
}
