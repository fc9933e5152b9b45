/*
 * Runs one of four zero-argument tasks, chosen by the case id given at construction, each reading
 * its inputs from the two stored arguments. Case 0 destroys an EGL surface on the display held by
 * a TaggedHolder. Case 1 reports a cancelled purchase to a Flutter result and finishes the payment
 * activity. Case 2 measures the displayed aspect ratio of a media source, first as a video and
 * then as an image. Any other id checks whether the camera supports the use case of every
 * requested stream. The arguments are cast inside invoke, so a mismatched pair fails only when the
 * task runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCharacteristics;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Build;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import ir.cafebazaar.flutter_poolakey.PaymentActivity;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaskRunner implements Function0 {
    /**
     * Selects the branch in invoke; every value above 2 falls through to the camera check.
     */
    public final int $case_id;
    public final Object arg1;
    public final Object arg2;

    public TaskRunner(int i, Object obj, Object obj2) {
        this.$case_id = i;
        this.arg1 = obj;
        this.arg2 = obj2;
    }

    @Override
    public final Object invoke() {
        // Result of the default branch; it stays false below API level 33 or when the camera
        // reports no use cases.
        boolean z = false;
        switch (this.$case_id) {
            case 0:
                TaggedHolder pn = (TaggedHolder) this.arg1;
                EGLSurface value = (EGLSurface) this.arg2;
                EGL14.eglDestroySurface((EGLDisplay) pn.primary, value);
                return Unit.INSTANCE;
            case 1:
                MethodChannel.Result result = (MethodChannel.Result) this.arg1;
                PaymentActivity activity = (PaymentActivity) this.arg2;
                PaymentActivity.Companion companion = PaymentActivity.Companion;
                // The error is sent before the activity finishes, with PURCHASE_CANCELLED as the
                // code and no details object.
                result.error("PURCHASE_CANCELLED", "Purchase flow has been canceled", (Object) null);
                activity.finish();
                return Unit.INSTANCE;
            case 2:
                ReelEnginePlugin plugin = (ReelEnginePlugin) this.arg1;
                MethodCall call2 = (MethodCall) this.arg2;
                AtomicInteger atomicInteger = ReelEnginePlugin.attachCount;
                Object argument = call2.argument("source");
                // A missing source argument throws NullPointerException instead of returning null.
                Objects.requireNonNull(argument);
                String sourceStr = (String) argument;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // Stays null until a positive ratio is computed; null is returned when neither the
                // video path nor the image path yields dimensions.
                Double d = null;
                try {
                    retriever.setDataSource(sourceStr);
                    Integer intOrNull;
                    Integer intOrNull2;
                    Integer intOrNull3;
                    // Keys 18, 19 and 24 are MediaMetadataRetriever's video width, height and
                    // rotation; a missing or non-numeric value becomes 0.
                    String widthStr = retriever.extractMetadata(18);
                    int rotation = 0;
                    int parseWidth = (widthStr == null || (intOrNull = kotlin.text.StringsKt.toIntOrNull(widthStr)) == null) ? 0 : intOrNull.intValue();
                    String heightStr = retriever.extractMetadata(19);
                    int parseHeight = (heightStr == null || (intOrNull2 = kotlin.text.StringsKt.toIntOrNull(heightStr)) == null) ? 0 : intOrNull2.intValue();
                    if (parseWidth > 0 && parseHeight > 0) {
                        String rotationStr = retriever.extractMetadata(24);
                        if (rotationStr != null && (intOrNull3 = kotlin.text.StringsKt.toIntOrNull(rotationStr)) != null) {
                            rotation = intOrNull3.intValue();
                        }
                        // A 90 or 270 degree rotation swaps the sides: a 1920x1080 video with
                        // rotation 90 gives 1080 / 1920 = 0.5625.
                        boolean z2 = rotation == 90 || rotation == 270;
                        int swappedWidth = z2 ? parseHeight : parseWidth;
                        if (z2) {
                            parseHeight = parseWidth;
                        }
                        if (parseHeight > 0) {
                            d = Double.valueOf(((double) swappedWidth) / ((double) parseHeight));
                        }
                    }
                } catch (Throwable th) {
                    // not readable as a video; the source is tried as an image below
                }
                // The retriever is released whether or not extraction failed, and an IOException
                // from release is ignored.
                try { retriever.release(); } catch (java.io.IOException ignored) { }
                if (d == null) {
                    try {
                        Uri videoUri = Uri.parse(sourceStr);
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Only the bounds are decoded, which fills outWidth and outHeight without
                        // allocating pixels.
                        opts.inJustDecodeBounds = true;
                        String scheme = videoUri.getScheme();
                        if (scheme != null) {
                            // The hash test narrows the choice to a scheme that the following
                            // equals call confirms. The file scheme decodes the URI path, content
                            // opens a stream and any other scheme decodes the raw source string as
                            // a path.
                            int hashCode = scheme.hashCode();
                            if (hashCode != 3143036) {
                                if (hashCode == 951530617 && scheme.equals("content")) {
                                    Context context = plugin.context;
                                    // context is a late-initialized property, and reading it
                                    // before it is set throws.
                                    if (context == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                                        throw null;
                                    }
                                    // The stream is closed on both success and failure. A decode
                                    // error is rethrown after closing and then swallowed by the
                                    // outer catch.
                                    InputStream stream = context.getContentResolver().openInputStream(videoUri);
                                    try {
                                        BitmapFactory.decodeStream(stream, null, opts);
                                    } catch (Throwable decodeError) {
                                        CloseUtil.closeFinally(stream, decodeError);
                                        throw decodeError;
                                    }
                                    CloseUtil.closeFinally(stream, null);
                                } else {
                                    BitmapFactory.decodeFile(sourceStr, opts);
                                }
                            } else if (scheme.equals("file")) {
                                BitmapFactory.decodeFile(videoUri.getPath(), opts);
                            } else {
                                BitmapFactory.decodeFile(sourceStr, opts);
                            }
                        } else {
                            BitmapFactory.decodeFile(sourceStr, opts);
                        }
                        // These stay non-positive when the image could not be decoded, which
                        // leaves d null.
                        int width2 = opts.outWidth;
                        int height = opts.outHeight;
                        if (width2 > 0 && height > 0) {
                            int orientation = plugin.readOrientation(videoUri, sourceStr);
                            // Orientation values 5 through 8 count as rotated and swap the sides.
                            // A 4000x3000 image with orientation 6 gives 3000 / 4000 = 0.75;
                            // without rotation it gives 4000 / 3000.
                            boolean isRotated = orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8;
                            int effectiveWidth = isRotated ? height : width2;
                            if (!isRotated) {
                                width2 = height;
                            }
                            if (width2 > 0) {
                                d = Double.valueOf(((double) effectiveWidth) / ((double) width2));
                            }
                        }
                    } catch (Throwable th) {
                        // the aspect ratio stays unknown
                    }
                }
                return d;
            default:
                StreamSpec spec = (StreamSpec) this.arg1;
                List streams = (List) this.arg2;
                CameraProperties properties = spec.properties;
                String sink = Defaults.TAG;
                // Throws NullPointerException at once when the spec has no properties.
                properties.getClass();
                // Stream use cases need API level 33; on older versions the result is false.
                if (Build.VERSION.SDK_INT >= 33) {
                    long[] supportedUseCases = (long[]) properties.get(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);
                    // A null or empty list of supported use cases also leaves the result false.
                    if (!(supportedUseCases == null || supportedUseCases.length == 0)) {
                        HashSet supported = new HashSet();
                        for (long add : supportedUseCases) {
                            supported.add(Long.valueOf(add));
                        }
                        Iterator it = streams.iterator();
                        // True only when every stream's streamId is among the supported use cases.
                        // The first missing one ends the loop with false, and an empty stream list
                        // gives true.
                        while (true) {
                            if (!it.hasNext()) {
                                z = true;
                                break;
                            }
                            Object element = it.next();
                            if (!supported.contains(((StreamEntry) element).config.streamId)) {
                                z = false;
                                break;
                            }
                        }
                    }
                }
                return z;
        }
    }
}
