package unnamed;

/**
 * The MIME type a codec is used for.
 */
public final class CodecFormat {
    public final String mimeType;

    public CodecFormat(String mimeType) {
        this.mimeType = mimeType;
    }
}
