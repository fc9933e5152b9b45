package unnamed;

/** The codec a video renderer decodes with. */
public final class CodecInfo {
    public final String name;

    public CodecInfo(String name) {
        this.name = name;
    }
}
