/*
 * Implements several callback and function interfaces in one class and picks its behaviour by the
 * kind number given at construction. Most of the work is in apply: kind 17 rebuilds a TextCue from
 * a Bundle, and kind 18 writes one into a Bundle with the same keys and span type codes 1 to 4.
 * attachToSurface answers a surface request with a detached SurfaceTexture, onError logs, and the
 * static helpers each build a message and throw one fixed exception type. Instances hold only
 * kind.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Surface;

import androidx.media3.common.Player;
import androidx.media3.common.text.HorizontalTextInVerticalContextSpan;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One object serves several single-method interfaces; `kind` picks which branch each method takes,
 * so the same instance behaves differently per kind.
 */
public final class ExceptionThrower implements ListenerEvent, ValueFunction, MappingFunction, ErrorListener, SurfaceProvider, ObjectTransform {
    /**
     * Fixed at construction. Each interface method reads it to pick a branch, and a value that a
     * method does not list takes that method's default branch.
     */
    public final int kind;

    public ExceptionThrower(int i) {
        this.kind = i;
    }

    /** Always throws UnsupportedOperationException with the message. */
    public static void fail(String message) {
        throw new UnsupportedOperationException(message);
    }

    /**
     * Every kind only calls getClass on the listener, so the effect is a NullPointerException on
     * null and a ClassCastException for a non-Player.Listener.
     */
    @Override
    public final void invoke(Object obj) {
        int i = this.kind;
        // The cast runs before the switch, so a wrong argument type fails the same way for every
        // kind.
        Player.Listener listener = (Player.Listener) obj;
        switch (i) {
            case 27:
                listener.getClass();
                return;
            case 28:
                listener.getClass();
                return;
            default:
                listener.getClass();
                return;
        }
    }

    /**
     * Kinds not listed here fall to the default branch, which expects a ValueBox.
     */
    @Override
    public final Object apply(Object o) {
        // Example: kind 9 given [false, TRUE] returns true, and kind 20 given a TimedCues whose
        // timeUs is 5000 returns 5000.
        switch (this.kind) {
            case 5:
                // Returns the simple name of the component's runtime class, not of its declared
                // type.
                return ((ComponentSource) o).getComponent().getClass().getSimpleName();
            // Kinds 6, 7 and 11 ignore the argument and return the constants TRUE, null and FALSE.
            case 6:
                return Boolean.TRUE;
            case 7:
                return null;
            case 9:
                // True when any element equals Boolean.TRUE; an empty list gives false.
                return ((List) o).contains(Boolean.TRUE);
            case 11:
                return Boolean.FALSE;
            case 17: {
                // Rebuilds a cue from its bundled form.
                Bundle bundle = (Bundle) o;
                // getCharSequence gives null for an absent key, which skips span restoration and
                // leaves the cue with no text unless a bitmap is found below.
                CharSequence text = bundle.getCharSequence(TextCue.KEY_TEXT);
                // Spans are restored only when both text and a span list are present; otherwise
                // the text is kept as stored.
                if (text != null) {
                    ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(TextCue.KEY_SPANS);
                    if (spanBundles != null) {
                        SpannableString spannable = SpannableString.valueOf(text);
                        // text now refers to the spannable, so every span set below shows up in
                        // the returned cue.
                        text = spannable;
                        for (Bundle spanBundle : spanBundles) {
                            // A missing start, end or flags key reads as 0. An end past the text
                            // length makes setSpan throw IndexOutOfBoundsException.
                            int start = spanBundle.getInt(SpanBundler.KEY_START);
                            int end = spanBundle.getInt(SpanBundler.KEY_END);
                            int flags = spanBundle.getInt(SpanBundler.KEY_FLAGS);
                            // A missing type reads as -1, and unknown types hit the default
                            // branch, so such spans are skipped.
                            int type = spanBundle.getInt(SpanBundler.KEY_TYPE, -1);
                            Bundle params = spanBundle.getBundle(SpanBundler.KEY_PARAMS);
                            // Only the span class depends on type; start, end and flags are
                            // applied the same way to every class.
                            switch (type) {
                                case 1:
                                    // Ruby, emphasis and voice-name spans need their params bundle
                                    // and fail with NullPointerException without it; the
                                    // horizontal-in-vertical span takes none.
                                    Objects.requireNonNull(params);
                                    // The ruby text is required too, and a params bundle without
                                    // it throws NullPointerException. A missing position reads as
                                    // 0.
                                    spannable.setSpan(new RubyTextSpan(
                                            Objects.requireNonNull(params.getString(RubyTextSpan.KEY_TEXT)),
                                            params.getInt(RubyTextSpan.KEY_POSITION)), start, end, flags);
                                    break;
                                case 2:
                                    Objects.requireNonNull(params);
                                    // A missing mark shape, fill or position reads as 0 here,
                                    // since none of them is checked.
                                    spannable.setSpan(new EmphasisSpan(params.getInt(EmphasisSpan.KEY_MARK_SHAPE),
                                            params.getInt(EmphasisSpan.KEY_MARK_FILL),
                                            params.getInt(EmphasisSpan.KEY_POSITION)), start, end, flags);
                                    break;
                                case 3:
                                    spannable.setSpan(new HorizontalTextInVerticalContextSpan(), start, end, flags);
                                    break;
                                case 4:
                                    Objects.requireNonNull(params);
                                    spannable.setSpan(new VoiceNameSpan(
                                            Objects.requireNonNull(params.getString(VoiceNameSpan.KEY_NAME))),
                                            start, end, flags);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // getSerializable gives null for an absent key, so either alignment may be null in
                // the built cue.
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(TextCue.KEY_ALIGNMENT);
                Layout.Alignment multiRowAlignment =
                        (Layout.Alignment) bundle.getSerializable(TextCue.KEY_MULTI_ROW_ALIGNMENT);
                // A parcelled bitmap wins over bitmap bytes, and either one clears the text, so a
                // cue never carries both.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(TextCue.KEY_BITMAP);
                // Example: a bundle with both text and a parcelled bitmap yields a cue with the
                // bitmap and null text.
                if (bitmap != null) {
                    text = null;
                } else {
                    byte[] bitmapBytes = bundle.getByteArray(TextCue.KEY_BITMAP_BYTES);
                    if (bitmapBytes != null) {
                        // BitmapFactory returns null for undecodable bytes, which leaves the cue
                        // with neither text nor bitmap.
                        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                        text = null;
                    }
                }
                // Absent values default to -3.4028235E38F (-Float.MAX_VALUE) for floats and
                // Integer.MIN_VALUE for ints.
                float line = -3.4028235E38F;
                int lineType = Integer.MIN_VALUE;
                // Line and line type are read only as a pair; if either key is missing, both keep
                // their defaults.
                if (bundle.containsKey(TextCue.KEY_LINE) && bundle.containsKey(TextCue.KEY_LINE_TYPE)) {
                    line = bundle.getFloat(TextCue.KEY_LINE);
                    lineType = bundle.getInt(TextCue.KEY_LINE_TYPE);
                }
                // Example: a bundle holding only KEY_LINE_ANCHOR = 1 gets lineAnchor 1, while line
                // and lineType keep their defaults.
                int lineAnchor = bundle.containsKey(TextCue.KEY_LINE_ANCHOR)
                        ? bundle.getInt(TextCue.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;
                float position = bundle.containsKey(TextCue.KEY_POSITION)
                        ? bundle.getFloat(TextCue.KEY_POSITION) : -3.4028235E38F;
                int positionAnchor = bundle.containsKey(TextCue.KEY_POSITION_ANCHOR)
                        ? bundle.getInt(TextCue.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;
                float textSize = -3.4028235E38F;
                int textSizeType = Integer.MIN_VALUE;
                // Same pairing rule as line: text size is taken only when its type key is also
                // present.
                if (bundle.containsKey(TextCue.KEY_TEXT_SIZE) && bundle.containsKey(TextCue.KEY_TEXT_SIZE_TYPE)) {
                    textSize = bundle.getFloat(TextCue.KEY_TEXT_SIZE);
                    textSizeType = bundle.getInt(TextCue.KEY_TEXT_SIZE_TYPE);
                }
                float size = bundle.containsKey(TextCue.KEY_SIZE)
                        ? bundle.getFloat(TextCue.KEY_SIZE) : -3.4028235E38F;
                float bitmapHeight = bundle.containsKey(TextCue.KEY_BITMAP_HEIGHT)
                        ? bundle.getFloat(TextCue.KEY_BITMAP_HEIGHT) : -3.4028235E38F;
                // -16777216 equals 0xFF000000.
                int windowColor = -16777216;
                // hasWindowColor records whether the key existed, which the default value alone
                // cannot show. Example: the set flag true with no colour key leaves windowColor at
                // 0xFF000000 and windowColorSet false.
                boolean hasWindowColor = false;
                if (bundle.containsKey(TextCue.KEY_WINDOW_COLOR)) {
                    windowColor = bundle.getInt(TextCue.KEY_WINDOW_COLOR);
                    hasWindowColor = true;
                }
                // Set only when the flag is true and a colour value was actually stored.
                boolean windowColorSet = bundle.getBoolean(TextCue.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;
                int verticalType = bundle.containsKey(TextCue.KEY_VERTICAL_TYPE)
                        ? bundle.getInt(TextCue.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;
                // Shear and z-index default to 0, not to the unset markers the other layout fields
                // use.
                float shearDegrees = bundle.containsKey(TextCue.KEY_SHEAR_DEGREES)
                        ? bundle.getFloat(TextCue.KEY_SHEAR_DEGREES) : 0.0F;
                int zIndex = bundle.containsKey(TextCue.KEY_Z_INDEX) ? bundle.getInt(TextCue.KEY_Z_INDEX) : 0;
                // Argument order differs from the reading order above: textSizeType comes before
                // textSize.
                return new TextCue(text, alignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position,
                        positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor,
                        verticalType, shearDegrees, zIndex);
            }
            case 18: {
                // Bundles a cue; its spans are bundled one by one and its bitmap is stored as PNG bytes.
                TextCue cue = (TextCue) o;
                Bitmap bitmap = cue.bitmap;
                Bundle bundle = new Bundle();
                CharSequence text = cue.text;
                // Spans are bundled only for Spanned text, and only the four span classes below;
                // any other span class is dropped.
                if (text != null) {
                    // The text is written before spans are looked at; non-Spanned text is written
                    // with no span list.
                    bundle.putCharSequence(TextCue.KEY_TEXT, text);
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        String startKey = SpanBundler.KEY_START;
                        ArrayList spanBundles = new ArrayList();
                        // Type codes 1 to 4 here must match the cases in the reading branch, or
                        // spans come back as the wrong class or are skipped.
                        for (RubyTextSpan span : spanned.getSpans(0, spanned.length(), RubyTextSpan.class)) {
                            Bundle params = new Bundle();
                            params.putString(RubyTextSpan.KEY_TEXT, span.rubyText);
                            params.putInt(RubyTextSpan.KEY_POSITION, span.position);
                            spanBundles.add(SpanBundler.bundleSpan(spanned, span, 1, params));
                        }
                        for (EmphasisSpan span : spanned.getSpans(0, spanned.length(), EmphasisSpan.class)) {
                            Bundle params = new Bundle();
                            params.putInt(EmphasisSpan.KEY_MARK_SHAPE, span.markShape);
                            params.putInt(EmphasisSpan.KEY_MARK_FILL, span.markFill);
                            params.putInt(EmphasisSpan.KEY_POSITION, span.position);
                            spanBundles.add(SpanBundler.bundleSpan(spanned, span, 2, params));
                        }
                        for (HorizontalTextInVerticalContextSpan span
                                : spanned.getSpans(0, spanned.length(), HorizontalTextInVerticalContextSpan.class)) {
                            // This span has no fields to keep, so it gets null params, which
                            // matches the reading branch's type 3 case that needs none.
                            spanBundles.add(SpanBundler.bundleSpan(spanned, span, 3, null));
                        }
                        for (VoiceNameSpan span : spanned.getSpans(0, spanned.length(), VoiceNameSpan.class)) {
                            Bundle params = new Bundle();
                            params.putString(VoiceNameSpan.KEY_NAME, span.name);
                            spanBundles.add(SpanBundler.bundleSpan(spanned, span, 4, params));
                        }
                        // KEY_SPANS is left out when no spans were found, so the reader keeps the
                        // text unchanged.
                        if (!spanBundles.isEmpty()) {
                            bundle.putParcelableArrayList(TextCue.KEY_SPANS, spanBundles);
                        }
                    }
                }
                // A null alignment is written as a null serializable and comes back as null on
                // read.
                bundle.putSerializable(TextCue.KEY_ALIGNMENT, cue.textAlignment);
                bundle.putSerializable(TextCue.KEY_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
                // All layout fields are written, including their unset defaults, so a round trip
                // restores the same values through the containsKey checks.
                bundle.putFloat(TextCue.KEY_LINE, cue.line);
                bundle.putInt(TextCue.KEY_LINE_TYPE, cue.lineType);
                bundle.putInt(TextCue.KEY_LINE_ANCHOR, cue.lineAnchor);
                bundle.putFloat(TextCue.KEY_POSITION, cue.position);
                bundle.putInt(TextCue.KEY_POSITION_ANCHOR, cue.positionAnchor);
                // Text size type and text size are both always written, so the reader's pairing
                // check passes on a round trip.
                bundle.putInt(TextCue.KEY_TEXT_SIZE_TYPE, cue.textSizeType);
                bundle.putFloat(TextCue.KEY_TEXT_SIZE, cue.textSize);
                bundle.putFloat(TextCue.KEY_SIZE, cue.size);
                bundle.putFloat(TextCue.KEY_BITMAP_HEIGHT, cue.bitmapHeight);
                // Both the flag and the colour are written, so on read hasWindowColor is true and
                // windowColorSet equals the stored flag.
                bundle.putBoolean(TextCue.KEY_WINDOW_COLOR_SET, cue.windowColorSet);
                bundle.putInt(TextCue.KEY_WINDOW_COLOR, cue.windowColor);
                bundle.putInt(TextCue.KEY_VERTICAL_TYPE, cue.verticalType);
                bundle.putFloat(TextCue.KEY_SHEAR_DEGREES, cue.shearDegrees);
                bundle.putInt(TextCue.KEY_Z_INDEX, cue.zIndex);
                // The bitmap goes in as bytes, not as a parcelable, so the reader takes its bytes
                // branch to decode it.
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 0 has no effect; the compress
                    // result is passed to StateChecks.check.
                    StateChecks.check(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
                    // The reader decodes these bytes with BitmapFactory into a new Bitmap, and
                    // that also clears the cue's text.
                    bundle.putByteArray(TextCue.KEY_BITMAP_BYTES, stream.toByteArray());
                }
                return bundle;
            }
            // Returns the cue's z-index, boxed as an Integer.
            case 19:
                return ((TextCue) o).zIndex;
            case 20: {
                // An unset time is reported as zero.
                long timeUs = ((TimedCues) o).timeUs;
                // The marker is -9223372036854775807, which is Long.MIN_VALUE + 1 and not
                // Long.MIN_VALUE itself.
                return timeUs == -9223372036854775807L ? 0L : timeUs;
            }
            default:
                // Every kind not listed above, for example 8 or 10, casts its argument to ValueBox
                // and passes its value to Converters.toResult.
                return Converters.toResult(((ValueBox) o).value);
        }
    }

    /**
     * The texture is made with name 0 and detached at once, so it holds no GL context binding; the
     * surface and texture both go to SurfaceCleanup.
     */
    @Override
    public void attachToSurface(SurfaceRequestInfo request) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // The buffer size is taken from the requested resolution, so produced frames match the
        // request.
        surfaceTexture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());
        surfaceTexture.detachFromGLContext();
        // The Surface is made after the buffer size is set, so its consumer sees the requested
        // size from the first frame.
        Surface surface = new Surface(surfaceTexture);
        // directExecutor runs the cleanup on whatever thread completes the request, with no thread
        // hop. The kind 0 SurfaceCleanup receives both the surface and the texture.
        request.provideSurface(surface, com.google.common.util.concurrent.MoreExecutors.directExecutor(), new SurfaceCleanup(0, surface, surfaceTexture));
    }

    /**
     * This runs the same way for every kind; kind is not read here.
     */
    @Override
    public void onError(FactoryException factoryException) {
        // The error is only logged, not rethrown.
        android.util.Log.e("DebugViewShaderProgram", "Exception caught by errorListener.", factoryException);
    }

    /**
     * Each of these helpers always throws and never returns normally.
     */
    public static void throwAssertion(Object object) {
        // AssertionError is an Error, not an Exception, so catch (Exception) blocks do not stop
        // it.
        throw new AssertionError(object);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwRuntimeWithValue(String prefix, Object value) {
        // Example: prefix "size=" and value 5 give the message "size=5.".
        throw new RuntimeException(new StringBuilder(prefix).append(value).append(".").toString());
    }

    public static void throwIllegalArgumentWith2(String prefix, Object arg1, Object arg2) {
        // Arguments are joined with no separators, so callers must include their own spacing.
        throw new IllegalArgumentException(new StringBuilder(prefix).append(arg1).append(arg2).toString());
    }

    /**
     * Example: prefix "bad ", then 1, "/" and 2, gives the message "bad 1/2".
     */
    public static void throwIllegalArgumentWith3(String prefix, Object arg1, Object arg2, Object arg3) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(arg1).append(arg2).append(arg3).toString());
    }

    /**
     * The seven arguments follow the prefix directly, and a null argument appends the text "null".
     */
    public static void throwIllegalArgumentWith7(String prefix, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(arg1).append(arg2).append(arg3).append(arg4).append(arg5).append(arg6).append(arg7).toString());
    }

    public static void throwIllegalArgumentFor(Object object) {
        // A null object throws NullPointerException from toString instead.
        throw new IllegalArgumentException(object.toString());
    }

    /**
     * Unlike the message-building helpers above, these two take their message ready-made.
     */
    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
