/*
 * Static readers for caption folder files: readFloats turns a binary file into floats, and
 * parseBox turns a JSON box description into a Shadow, reading every field with a default.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Readers for the files of a captions folder.
 */
public abstract class CaptionAssets {
    /**
     * Reads little-endian 32-bit floats; leftover bytes past a multiple of four are ignored.
     */
    public static float[] readFloats(File file) throws IOException {
        FloatBuffer buffer = ByteBuffer.wrap(FileUtils.readBytes(file)).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer();
        // Ten bytes give remaining() == 2, as asFloatBuffer counts whole four-byte floats only.
        float[] values = new float[buffer.remaining()];
        buffer.get(values);
        return values;
    }

    /**
     * Reads a decoration box. Colours are [r, g, b, a] arrays in 0..1; a box without "fill" is
     * transparent, and missing optional colours stay null.
     */
    public static Shadow parseBox(JSONObject box) {
        float[] fill = color(box.optJSONArray("fill"));
        return new Shadow((float) box.optDouble("paddingX", 0.0), (float) box.optDouble("paddingY", 0.0),
                fill != null ? fill : new float[4], color(box.optJSONArray("fill2")), color(box.optJSONArray("stroke")),
                (float) box.optDouble("strokeWidth", 0.0), (float) box.optDouble("radius", 0.0), box.optBoolean("pill", false),
                color(box.optJSONArray("shadow")), (float) box.optDouble("shadowX", 0.0), (float) box.optDouble("shadowY", 0.0),
                (float) box.optDouble("blur", 0.0), floats(box.optJSONArray("glass"), 8),
                (float) box.optDouble("offset", 0.0), (float) box.optDouble("height", 0.0));
    }

    private static float[] color(JSONArray array) {
        return floats(array, 4);
    }

    // Missing entries read as 1 for a colour's alpha and 0 otherwise.
    private static float[] floats(JSONArray array, int size) {
        // A missing array stays null rather than defaulting, which lets parseBox tell an absent
        // colour from a given one.
        if (array == null) {
            return null;
        }
        float[] values = new float[size];
        for (int i = 0; i < size; i++) {
            // Entries past size are ignored, and a non-numeric entry takes the default too, so [1,
            // 0, 0] as a colour reads [1, 0, 0, 1].
            values[i] = (float) array.optDouble(i, size == 4 && i == 3 ? 1.0 : 0.0);
        }
        return values;
    }
}
