/*
 * A runtime instance of the EncodedType annotation. It carries only a tag, and its encoding is
 * fixed to SampleEncoding.DEFAULT, so it can be built in code; the encoders' static initializers
 * build it with tag 1.
 */
package unnamed;

public final class ProtobufTagImpl implements EncodedType {

    public final int tag;

    @Override // java.lang.annotation.Annotation
    public final Class annotationType() {
        return EncodedType.class;
    }

    @Override // java.lang.annotation.Annotation
    public final boolean equals(Object obj) {
        // It equals any EncodedType, including real annotation instances, that has the same tag
        // and a DEFAULT encoding.
        if (this == obj) {
            return true;
        }
        if (obj instanceof EncodedType) {
            EncodedType encodedType = (EncodedType) obj;
            if (this.tag == encodedType.tag() && SampleEncoding.DEFAULT.equals(encodedType.encoding())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.annotation.Annotation
    public final int hashCode() {
        // Adds the encoding's hash and the tag, each first XORed with its own fixed constant.
        int iHashCode = SampleEncoding.DEFAULT.hashCode() ^ 2041407134;
        return (this.tag ^ 14552422) + iHashCode;
    }

    @Override // unnamed.EncodedType
    public final SampleEncoding encoding() {
        return SampleEncoding.DEFAULT;
    }

    @Override // unnamed.EncodedType
    public final int tag() {
        return this.tag;
    }

    @Override // java.lang.annotation.Annotation
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + SampleEncoding.DEFAULT + ")";
    }

    public ProtobufTagImpl(int tag) {
        this.tag = tag;
    }
}
