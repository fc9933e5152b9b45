/*
 * Writes objects as JSON through android.util.JsonWriter, choosing how to write each value by its
 * runtime type. writeObject and encodeField write a name and then pass the value to encodeValue.
 * encodeValue handles null, numbers, arrays, collections, string-keyed maps, registered encoders,
 * enums and finally the fallback encoder. Registered Converters get this writer as their context
 * and call back into its write methods, so nested objects recurse through the same instance.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class JsonValueWriter implements ValueWriter, ScalarWriter {
    public final boolean serializeNulls;
    public final Converter fallbackEncoder;
    public final JsonWriter writer;
    public final boolean isOpen = true;
    public final Map typeEncoders;
    public final Map valueEncoders;

    /**
     * The parameter objectEncoders becomes the field valueEncoders, and the parameter
     * valueEncoders becomes the field typeEncoders. encodeValue tries valueEncoders first,
     * wrapping the result in a JSON object, then typeEncoders with no wrapper.
     */
    public JsonValueWriter(Writer writer, Map objectEncoders, Map valueEncoders, Converter fallbackEncoder, boolean serializeNulls) {
        this.writer = new JsonWriter(writer);
        this.valueEncoders = objectEncoders;
        this.typeEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.serializeNulls = serializeNulls;
    }

    @Override
    public final ValueWriter writeObject(ValueSink field, Object obj) throws IOException {
        return encodeField(field.name, obj);
    }

    @Override
    public final ScalarWriter writeString(String s) throws IOException {
        checkOpen();
        writer.value(s);
        return this;
    }

    @Override
    public final ScalarWriter writeBoolean(boolean z) throws IOException {
        checkOpen();
        writer.value(z);
        return this;
    }

    @Override
    public final ValueWriter writeLong(ValueSink field, long j) throws IOException {
        String str = field.name;
        checkOpen();
        JsonWriter jsonWriter = writer;
        jsonWriter.name(str);
        checkOpen();
        jsonWriter.value(j);
        return this;
    }

    public final JsonValueWriter encodeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = writer;
        // Reached with null only for array or collection elements or a top-level call, since
        // encodeField handles null fields itself; here null always becomes JSON null.
        if (obj == null) {
            jsonWriter.nullValue();
        } else if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] encoded = (byte[]) obj;
                checkOpen();
                // Flag 2 is Base64.NO_WRAP, so the string has no line breaks; for example, bytes
                // {1, 2, 3} are written as "AQID".
                jsonWriter.value(Base64.encodeToString(encoded, 2));
            } else {
                jsonWriter.beginArray();
                // Primitive arrays are written element by element; for example, int[]{1, 2}
                // becomes [1,2].
                if (obj instanceof int[]) {
                    int[] varVals = (int[]) obj;
                    for (int value : varVals) {
                        jsonWriter.value(value);
                    }
                } else if (obj instanceof long[]) {
                    long[] varVals = (long[]) obj;
                    for (long value : varVals) {
                        checkOpen();
                        jsonWriter.value(value);
                    }
                } else if (obj instanceof double[]) {
                    double[] varVals = (double[]) obj;
                    for (double value : varVals) {
                        jsonWriter.value(value);
                    }
                } else if (obj instanceof boolean[]) {
                    boolean[] varVals = (boolean[]) obj;
                    for (boolean value : varVals) {
                        jsonWriter.value(value);
                    }
                } else if (obj instanceof Number[]) {
                    // Number[] and Object[] elements recurse through encodeValue, so nulls become
                    // null and nested arrays nest; for example, Object[]{1, null} becomes
                    // [1,null].
                    Number[] varVals = (Number[]) obj;
                    for (Number value : varVals) {
                        encodeValue(value);
                    }
                } else {
                    Object[] varVals = (Object[]) obj;
                    for (Object value : varVals) {
                        encodeValue(value);
                    }
                }
                jsonWriter.endArray();
            }
        } else {
            // Any Collection is written as a JSON array in its iterator's order.
            if (obj instanceof Collection) {
                Collection<?> collection = (Collection<?>) obj;
                jsonWriter.beginArray();
                Iterator<?> it = collection.iterator();
                while (it.hasNext()) {
                    encodeValue(it.next());
                }
                jsonWriter.endArray();
            } else if (obj instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) obj;
                // Each entry becomes a member through encodeField, so serializeNulls also decides
                // whether null-valued entries appear.
                jsonWriter.beginObject();
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    Object key = entry.getKey();
                    try {
                        // Only String keys are accepted. Any other key type surfaces as
                        // EncodingException.
                        encodeField((String) key, entry.getValue());
                    } catch (ClassCastException e) {
                        throw new com.google.firebase.encoders.EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                    }
                }
                jsonWriter.endObject();
            } else {
                // Lookup uses the exact runtime class, so an encoder registered for a superclass
                // or interface does not match a subclass.
                Converter dataEncoder = (Converter) valueEncoders.get(obj.getClass());
                if (dataEncoder != null) {
                    jsonWriter.beginObject();
                    dataEncoder.encode(obj, this);
                    jsonWriter.endObject();
                } else {
                    Converter valueEncoder = (Converter) typeEncoders.get(obj.getClass());
                    if (valueEncoder != null) {
                        valueEncoder.encode(obj, this);
                    } else {
                        // An enum with no registered encoder is written as its name() string; for
                        // example, a constant RED becomes "RED".
                        if (obj instanceof Enum) {
                            String name = ((Enum) obj).name();
                            checkOpen();
                            jsonWriter.value(name);
                            return this;
                        }
                        // Any other object goes to fallbackEncoder inside a JSON object.
                        jsonWriter.beginObject();
                        fallbackEncoder.encode(obj, this);
                        jsonWriter.endObject();
                    }
                }
            }
        }
        return this;
    }

    public final JsonValueWriter encodeField(String str, Object obj) throws IOException {
        // With serializeNulls true, a null value is left out entirely, name included, so
        // encodeField("a", null) writes nothing. With serializeNulls false, the name is written
        // followed by JSON null.
        if (serializeNulls) {
            if (obj == null) {
                return this;
            }
            checkOpen();
            writer.name(str);
            encodeValue(obj);
            return this;
        }
        checkOpen();
        writer.name(str);
        if (obj == null) {
            writer.nullValue();
        } else {
            encodeValue(obj);
        }
        return this;
    }

    /**
     * Every write path calls this before touching the JsonWriter; when isOpen is false, it calls
     * CueFunctions.fail.
     */
    public final void checkOpen() {
        if (!isOpen) {
            CueFunctions.fail("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
