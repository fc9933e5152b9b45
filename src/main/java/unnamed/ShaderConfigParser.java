/*
 * Turns a JSON object into a ShaderConfig in one static pass. Layers are read first, then the
 * fixed-size float arrays through readFloats, then the scanline values, the LUT name and the
 * optional 3x3 matrix. Any exception escapes unchecked through rethrow rather than being wrapped,
 * including the checked JSONException thrown for a layer without "path".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON config into a [ShaderConfig]: the layer list plus grade, offset, shift, scanline and
 * LUT settings. Optional fields that are missing keep their defaults; each layer needs a "path".
 */
public abstract class ShaderConfigParser {
  public static ShaderConfig parseConfig(JSONObject root) {
    try {
      JSONArray layerArray = root.optJSONArray("layers");
      // A missing "layers" array yields an empty list rather than an error.
      ArrayList<SpriteLayer> layers = new ArrayList<>(layerArray != null ? layerArray.length() : 0);
      int count = layerArray != null ? layerArray.length() : 0;
      for (int index = 0; index < count; index++) {
        JSONObject layer = layerArray.getJSONObject(index);
        String path = layer.getString("path");
        float scrollX = (float) layer.optDouble("scrollXPxPerSec", 0.0);
        float scrollY = (float) layer.optDouble("scrollYPxPerSec", 0.0);
        float opacity = (float) layer.optDouble("opacity", 1.0);
        String cycleGroup = layer.optString("cycleGroup");
        // optString gives "" for a missing key, so a missing or empty cycleGroup both become null.
        String group = cycleGroup.length() > 0 ? cycleGroup : null;
        float cycleFps = (float) layer.optDouble("cycleFps", 12.0);
        layers.add(new SpriteLayer(path, scrollX, scrollY, opacity, group, cycleFps));
      }
      // The default grade is copied because readFloats returns its defaults array unchanged when
      // the key is absent, and the config must not share ShaderConfig.DEFAULT_GRADE.
      float[] grade = readFloats(root, "grade", 16, Arrays.copyOf(ShaderConfig.DEFAULT_GRADE, 16));
      float[] gradeOffset = readFloats(root, "gradeOffset", 4, new float[4]);
      float[] shift = readFloats(root, "shiftPx", 4, new float[4]);
      int scanGap = root.optInt("scanGapPx", 0);
      int scanThickness = root.optInt("scanThicknessPx", 1);
      float scanOpacity = (float) root.optDouble("scanOpacity", 0.0);
      String lut = root.optString("lut");
      if (lut.length() <= 0) {
        lut = null;
      }
      JSONArray matrixArray = root.optJSONArray("lutMatrix");
      float[] lutMatrix;
      if (matrixArray != null) {
        lutMatrix = new float[9];
        // Missing entries fall back to the 3x3 identity matrix.
        for (int i = 0; i < 9; i++) {
          // i % 4 == 0 matches indices 0, 4 and 8, the diagonal. A two-entry array [a, b] gives a,
          // b, 0, 0, 1, 0, 0, 0, 1, and entries past the ninth are ignored.
          lutMatrix[i] = i < matrixArray.length() ? (float) matrixArray.getDouble(i) : i % 4 == 0 ? 1.0F : 0.0F;
        }
      } else {
        lutMatrix = null;
      }
      return new ShaderConfig(grade, gradeOffset, shift, scanGap, scanThickness, scanOpacity, layers, lut, lutMatrix);
    } catch (Throwable thrown) {
      // The type parameter of rethrow is inferred as unchecked, so this compiles without a throws
      // clause. The RuntimeException return type only lets the call sit after throw.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns defaults itself when the key is absent. Otherwise it builds a new array of exactly
   * size entries, filling any index the JSON array lacks from defaults, so size 4 with zero
   * defaults and [0.5] gives [0.5, 0, 0, 0].
   */
  public static final float[] readFloats(JSONObject root, String key, int size, float[] defaults) throws JSONException {
    JSONArray array = root.optJSONArray(key);
    if (array == null) {
      return defaults;
    }
    float[] values = new float[size];
    for (int i = 0; i < size; i++) {
      values[i] = i < array.length() ? (float) array.getDouble(i) : defaults[i];
    }
    return values;
  }

  // Rethrows checked JSON errors without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
