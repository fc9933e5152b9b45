/*
 * Reads mask.json from a folder and builds a Symbol from its tile size, fps, grid, block, frame
 * count, gutter and crop values. Any problem yields null, never an exception.
 */
package unnamed;

import java.io.File;

import org.json.JSONObject;

public abstract class MaskLoader {
    public static Symbol load(String folderPath) {
        // A null or empty path, or a missing mask.json, returns null before any parsing.
        if (folderPath == null || folderPath.length() == 0) return null;
        File dir = new File(folderPath);
        File metaFile = new File(dir, "mask.json");
        if (!metaFile.exists()) return null;
        try {
            JSONObject meta = new JSONObject(FileUtils.readText(metaFile));
            int tileW = meta.optInt("tileW");
            int tileH = meta.optInt("tileH");
            double fps = meta.optDouble("fps", 0);
            int cols = meta.optInt("cols");
            int rows = meta.optInt("rows");
            int block = meta.optInt("block");
            int sourceFrames = meta.optInt("sourceFrames");
            int gutter = meta.optInt("gutter", 0);
            // A negative gutter is treated as 0.
            if (gutter < 0) gutter = 0;
            // Crop sizes are clamped to between 0.05 and 1. When cropX or cropY is absent, it
            // defaults to centring the crop; for example, cropW 0.5 gives a default cropX of (1 -
            // 0.5) / 2 = 0.25, and its upper bound is 1 - 0.5 = 0.5.
            float cp0 = MathUtil.clamp((float) meta.optDouble("cropW", 1.0), 0.05f, 1f);
            float cp1 = MathUtil.clamp((float) meta.optDouble("cropH", 1.0), 0.05f, 1f);
            float cp2 = MathUtil.clamp((float) meta.optDouble("cropX", (1.0 - cp0) / 2.0), 0f, 1f - cp0);
            float cp3 = MathUtil.clamp((float) meta.optDouble("cropY", (1.0 - cp1) / 2.0), 0f, 1f - cp1);

            // optInt gives 0 for a missing key, so an absent required value fails this check the
            // same way a zero or negative one does.
            if (tileW <= 0 || tileH <= 0 || fps <= 0 || cols <= 0 || rows <= 0 || block <= 0 || sourceFrames <= 0) {
                return null;
            }
            return new Symbol(dir, fps, tileW, tileH, cols, rows, block, sourceFrames, gutter,
                    cp0, cp1, cp2, cp3);
        } catch (Throwable t) {
            // A read or JSON parse failure, or any other Throwable, also returns null.
            return null;
        }
    }
}
