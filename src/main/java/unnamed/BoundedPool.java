/*
 * Bundles small callback behaviors and static throw helpers in one final class. An instance's
 * kind, fixed at construction, picks the branch taken in accept, createReaders and apply, while
 * invoke and run ignore it. Each static helper ends in a throw and never returns, so a caller can
 * finish a failing path with one call. Most of them build the message from their arguments by
 * plain concatenation. Three of them send checked exceptions through rethrow, so they need no
 * throws clause.
 */
package unnamed;

import android.view.View;

import io.flutter.util.ViewUtils;

import java.io.InvalidObjectException;
import java.util.List;

/**
 * One object serves several callback interfaces; kind only selects branches in createReaders and
 * apply.
 */
public final class BoundedPool implements ValueConsumer, ValueFunction, ListenerEvent, TypedCallback, ContainerReaderFactory, ViewUtils.ViewVisitor {
    public final int kind;

    public BoundedPool(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        // Any kind other than 20 treats obj as a Holder.
        if (this.kind == 20) {
            // Kind 20 closes a camera image pushed out of a full image queue.
            ((androidx.camera.core.ImageProxy) obj).close();
            return;
        }
        // Fails with a NullPointerException when the target is missing.
        ((Holder) obj).target.getClass();
    }

    @Override
    public final ContainerReader[] createReaders() {
        switch (this.kind) {
            // Kind 15 returns a single TransportStreamReader whose timestamp adjuster starts from
            // offset 0 and whose payload factory wraps an empty list.
            case 15:
                androidx.media3.common.util.TimestampAdjuster timestampShifter = new androidx.media3.common.util.TimestampAdjuster(0L);
                com.google.common.base.Optional defaultValue = com.google.common.base.Optional.absent();
                ImmutableList emptyList = RegularImmutableList.EMPTY;
                StreamPayloadFactory payloadFactory = new StreamPayloadFactory(emptyList, 0);
                TextParserFactory parserFactory = TextParsers.DEFAULT;
                return new ContainerReader[]{new TransportStreamReader(1, 1, parserFactory, timestampShifter, payloadFactory)};
            // Every other kind returns one PlainContainerReader, and each call builds fresh reader
            // instances.
            default:
                return new ContainerReader[]{new PlainContainerReader()};
        }
    }

    /**
     * Ignores kind and tells obj, which must be a FrameListener, that its first frame was
     * rendered.
     */
    @Override
    public final void invoke(Object obj) {
        ((FrameListener) obj).onRenderedFirstFrame();
    }

    /**
     * Visitor step that reports whether the visited view holds focus; kind plays no part.
     */
    @Override
    public final boolean run(View view) {
        return view.hasFocus();
    }

    @Override
    public final Object apply(Object object) {
        // Kind 2 passes the object through, kind 3 casts to List and returns null, kind 13 wraps a
        // ValueBox value, and any other kind reads ContentRecord.content.
        switch (this.kind) {
            case 2:
                return object;
            case 3: {
                List list = (List) object;
                return null;
            }
            case 13:
                return com.google.common.base.Optional.fromNullable(((ValueBox) object).value);
            default:
                return ((ContentRecord) object).content;
        }
    }

    /**
     * Throws IllegalStateException with str followed by obj's string form, so "bad state: " and 7
     * give "bad state: 7".
     */
    public static void throwStateWithMessage(String str, Object obj) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwParseError(String str, Object obj, Object obj2) {
        throw new MalformedDataException(new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * Casts i to a char, so 65 with i2 of 2 reports "Failed writing A at index 2".
     */
    public static void throwIndexWriteFailure(int i, int i2) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + ((char) i) + " at index " + i2);
    }

    /**
     * Calls paramObject.toString to build the message, so paramObject must be non-null here.
     */
    public static void throwNullSourceField(int i, Object paramObject) {
        throw new IllegalStateException("Source subfield " + i + " is present but null: " + paramObject.toString());
    }

    public static void throwStateWithIndex(int i, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwUtf8LengthOverflow(long length) {
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + length);
    }

    public static void throwIntegerValueError(long value, Object obj) throws NumericValueException {
        throw new NumericValueException("Integer value " + value + obj);
    }

    /**
     * Concatenating onto "" turns null arguments into the text null rather than failing.
     */
    public static void throwStateWithCause(Object obj, Object obj2, Object obj3, Throwable cause) {
        throw new IllegalStateException("" + obj + obj2 + obj3, cause);
    }

    public static void throwNullPointer(String str) {
        throw new NullPointerException(str);
    }

    public static void throwRuntimeWithMessage(String str, Object obj, Throwable cause) {
        throw new RuntimeException(new StringBuilder(str).append(obj).toString(), cause);
    }

    public static void throwRuntime(String str, Throwable cause) {
        throw new RuntimeException(str, cause);
    }

    /**
     * Joins i and i2 with no separator, so 12 and 3 read "Length too large: 123".
     */
    public static void throwLengthTooLarge(int i, int i2) {
        throw new IllegalArgumentException("Length too large: " + i + i2);
    }

    /**
     * The message is str, then i, then a period: "Bad size " and 4 give "Bad size 4.".
     */
    public static void throwInvalidObject(int i, String str) throws InvalidObjectException {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append('.');
        throw new InvalidObjectException(sb.toString());
    }

    /**
     * Throwing and catching at once lets rethrow pass the checked Exception on without a throws
     * clause on this method; throwInvalidMessage and throwEncodingException use the same pattern.
     */
    public static void throwUncheckedException(String str) {
        try {
            throw new Exception(str);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void throwInvalidMessage(String str) {
        try {
            throw new InvalidMessageException(str);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void throwEncodingException(String str) {
        try {
            throw new EncodingException(str);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
