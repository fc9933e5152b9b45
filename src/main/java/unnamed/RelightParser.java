/*
 * Packs up to three lights into a fixed float array for Shading. Missing keys take defaults, and
 * the result is dropped when no light has positive power.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a relight JSON object into Shading: {"gain", "rim", "matte", "lights": [{"x", "y", "dirX",
 * "dirY", "color": [r, g, b], "power", "directional", "radius", "target", "height"}]}. At most
 * three lights are used; target 0 lights room and person, 1 the person, 2 the room.
 */
public abstract class RelightParser {
    /**
     * Returns null for a null object or one without any light of positive power.
     */
    public static Shading parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray lights = json.optJSONArray("lights");
        // 40 floats: 0 gain, 1 rim, 2 and 3 left at zero, then 12 floats per light starting at 4;
        // the third light ends at 4 + 2 * 12 + 11 = 39.
        float[] params = new float[40];
        params[0] = (float) json.optDouble("gain", 1.0);
        params[1] = (float) json.optDouble("rim", 1.0);
        boolean lit = false;
        // Lights beyond the third are ignored, and a missing array means no lights.
        int count = lights == null ? 0 : Math.min(3, lights.length());
        for (int i = 0; i < count; i++) {
            JSONObject light = lights.optJSONObject(i);
            if (light == null) {
                // A non-object entry leaves its block all zero, including power, so it never
                // counts as lit.
                continue;
            }
            int base = 4 + i * 12;
            params[base] = (float) light.optDouble("x", 0.5);
            params[base + 1] = (float) light.optDouble("y", 0.5);
            params[base + 2] = (float) light.optDouble("dirX", 0.0);
            params[base + 3] = (float) light.optDouble("dirY", 1.0);
            JSONArray color = light.optJSONArray("color");
            for (int c = 0; c < 3; c++) {
                // Missing channels default to white: [0.2] gives 0.2, 1, 1.
                params[base + 4 + c] = color != null ? (float) color.optDouble(c, 1.0) : 1.0f;
            }
            float power = (float) light.optDouble("power", 1.0);
            params[base + 7] = power;
            params[base + 8] = light.optBoolean("directional", false) ? 1.0f : 0.0f;
            params[base + 9] = (float) light.optDouble("radius", 0.3);
            // The target is stored as a float in the same array.
            params[base + 10] = light.optInt("target", 0);
            params[base + 11] = (float) light.optDouble("height", 0.5);
            // One light with positive power is enough; negative or zero powers alone give null.
            lit |= power > 0.0f;
        }
        return lit ? new Shading(json.optBoolean("matte", true), params) : null;
    }
}
