/*
 * Encodes a DetectorLog into a ValueWriter as four named fields, in a fixed order. Each key
 * carries a protobuf tag from 1 to 4 under EncodedType.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;

public final class DetectorEncoder implements Converter {
    public static final DetectorEncoder INSTANCE = new DetectorEncoder();

    /**
     * Each ValueSink pairs a field name with a map from EncodedType.class to its tag;
     * JsonValueWriter reads only the name.
     */
    public static final ValueSink errorCodeKey = new ValueSink("errorCode", Collections.singletonMap(EncodedType.class, new ProtobufTagImpl(1)));
    public static final ValueSink isColdCallKey = new ValueSink("isColdCall", Collections.singletonMap(EncodedType.class, new ProtobufTagImpl(2)));
    public static final ValueSink imageInfoKey = new ValueSink("imageInfo", Collections.singletonMap(EncodedType.class, new ProtobufTagImpl(3)));

    public static final ValueSink detectorOptionsKey = new ValueSink("detectorOptions", Collections.singletonMap(EncodedType.class, new ProtobufTagImpl(4)));

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // value must be a DetectorLog and context a ValueWriter, or the cast throws
        // ClassCastException.
        DetectorLog log = (DetectorLog) value;
        ValueWriter dataEncoder = (ValueWriter) context;
        dataEncoder.writeObject(errorCodeKey, log.errorCode);
        dataEncoder.writeObject(isColdCallKey, log.isColdCall);
        // imageInfo is always null here; with JsonValueWriter, serializeNulls true skips the field
        // and false writes it as JSON null.
        dataEncoder.writeObject(imageInfoKey, null);
        dataEncoder.writeObject(detectorOptionsKey, log.detectorOptions);
    }
}
