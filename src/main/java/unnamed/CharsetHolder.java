package unnamed;

import java.nio.charset.Charset;

/**
 * Reads text lines in one charset; TrimmedByteStream decodes each line's bytes with it.
 */
public final class CharsetHolder {
    public final Charset charset;

    public CharsetHolder(Charset charset) {
        this.charset = charset;
    }
}
