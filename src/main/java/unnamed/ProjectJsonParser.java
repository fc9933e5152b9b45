/*
 * Turns project JSON text into a ReelTimeline. Each entry of "clips" becomes a LayerSpec plus an
 * entry in an index-aligned transition list, reading relights, motion matrices and an effect
 * config along the way; identical effect objects are parsed only once. Root-level size, frame
 * rate, visibility window, bitrate, captions, background and timed "effects" are then read. If the
 * root has no timed effects but some clip has one, the timeline is rebuilt with segments computed
 * from the per-clip effects. parseEffects parses a standalone effect array the same way, and
 * checked JSON exceptions are rethrown unchecked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProjectJsonParser {
    public static ReelTimeline parseProject(String projectJson) {
        try {
            JSONObject json = new JSONObject(projectJson);

            // Gets one entry per clip, null where a clip has no non-empty effect, so its indexes
            // line up with clips.
            ArrayList<ShaderConfig> effectShaders = new ArrayList<>();
            // Parse identical effect configs only once per project.
            Map<String, ShaderConfig> effectCache = new HashMap<>();

            JSONArray clipsJson = json.getJSONArray("clips");
            List<LayerSpec> clips = new ArrayList<>(clipsJson.length());
            // Holds one transition per clip and stays index-aligned with clips.
            List<Keyframe> fx = new ArrayList<>(clipsJson.length());
            for (int clipIndex = 0, clipCount = clipsJson.length(); clipIndex < clipCount; clipIndex++) {
                JSONObject clipJson = clipsJson.getJSONObject(clipIndex);
                // Only source and displayMs are required. The defaults are isVideo true,
                // trimStartMs 0, speed 1.0, zoomIntensity 0.5, holdStill false and pans 0.
                boolean isVideo = clipJson.optBoolean("isVideo", true);
                String source = clipJson.getString("source");
                long trimStartMs = clipJson.optLong("trimStartMs", 0L);
                long displayMs = clipJson.getLong("displayMs");
                float speed = (float) clipJson.optDouble("speed", 1.0);
                float zoomIntensity = (float) clipJson.optDouble("zoomIntensity", 0.5);
                boolean holdStill = clipJson.optBoolean("holdStill", false);
                float coverPanX = (float) clipJson.optDouble("coverPanX", 0.0);
                float coverPanY = (float) clipJson.optDouble("coverPanY", 0.0);
                String maskDir = clipJson.optString("maskDir", null);
                // Both a missing directory and an empty one come out as null.
                if (maskDir != null && maskDir.length() == 0) maskDir = null;
                String matteDir = clipJson.optString("matteDir", null);
                if (matteDir != null && matteDir.length() == 0) matteDir = null;
                List<TimeSpan> relights = new ArrayList<>();
                // A single "relight" object covers the whole clip (0 to Long.MAX_VALUE) and is
                // listed before any timed relights.
                Shading baseRelight = RelightParser.parse(clipJson.optJSONObject("relight"));
                if (baseRelight != null) relights.add(new TimeSpan(0L, Long.MAX_VALUE, baseRelight));
                JSONArray relightsJson = clipJson.optJSONArray("relights");
                if (relightsJson != null) {
                    for (int ri = 0, rn = relightsJson.length(); ri < rn; ri++) {
                        JSONObject rj = relightsJson.optJSONObject(ri);
                        if (rj == null) continue;
                        Shading rs = RelightParser.parse(rj);
                        if (rs == null) continue;
                        // Relight spans are given in ms and stored in microseconds: fromMs 250 and
                        // toMs 1000 give a span of 250000 to 1000000. A missing toMs means
                        // open-ended, and spans whose end is not after their start are dropped.
                        long startUs = rj.optLong("fromMs", 0L) * 1000L;
                        long endUs = rj.has("toMs") ? rj.optLong("toMs") * 1000L : Long.MAX_VALUE;
                        if (endUs > startUs) {
                            relights.add(new TimeSpan(startUs, endUs, rs));
                        }
                    }
                }
                JSONArray motionJson = clipJson.optJSONArray("motion");
                // Stays null, not empty, when the clip has no motion array; each row keeps the
                // length given in the JSON.
                List<float[]> motion = null;
                if (motionJson != null) {
                    motion = new ArrayList<>(motionJson.length());
                    for (int mi = 0, mn = motionJson.length(); mi < mn; mi++) {
                        JSONArray row = motionJson.getJSONArray(mi);
                        float[] matrix = new float[row.length()];
                        for (int mji = 0; mji < matrix.length; mji++) {
                            matrix[mji] = (float) row.getDouble(mji);
                        }
                        motion.add(matrix);
                    }
                }
                ShaderConfig effect = null;
                JSONObject effectJson = clipJson.optJSONObject("effect");
                if (effectJson != null) {
                    // The effect's serialized JSON is the cache key, so clips whose effect objects
                    // serialize identically share one parsed ShaderConfig.
                    String effectKey = effectJson.toString();
                    effect = effectCache.get(effectKey);
                    if (effect == null) {
                        effect = ShaderConfigParser.parseConfig(effectJson);
                        effectCache.put(effectKey, effect);
                    }
                    // Empty configs are still cached, but the clip gets null so it counts as
                    // having no effect.
                    if (effect.isEmpty()) effect = null;
                }

                clips.add(new LayerSpec(isVideo, source, trimStartMs, displayMs, speed, zoomIntensity,
                        holdStill, coverPanX, coverPanY, motion, effect, maskDir, matteDir, relights));
                // Records the effect as stored on the new LayerSpec, keeping effectShaders
                // index-aligned with clips.
                effectShaders.add(CollectionUtil.last(clips).effect);

                JSONObject transitionJson = clipJson.optJSONObject("transition");
                Keyframe transition = null;
                // The first clip never gets a transition because there is no clip before it; any
                // transition object it has is ignored.
                if (transitionJson != null && clipIndex > 0) {
                    // Always four params: missing entries stay 0 and extras are ignored, so [0.5,
                    // 1] gives [0.5, 1, 0, 0].
                    float[] params = new float[4];
                    JSONArray jsonParams = transitionJson.optJSONArray("params");
                    if (jsonParams != null) {
                        for (int jsonParamsIndex = 0, jsonParamCount = Math.min(params.length, jsonParams.length()); jsonParamsIndex < jsonParamCount; jsonParamsIndex++) {
                            params[jsonParamsIndex] = (float) jsonParams.getDouble(jsonParamsIndex);
                        }
                    }

                    // capcut, frames and overlayRows stay null when absent, while overlayAtlases
                    // falls back to an empty list.
                    JSONArray capcutParams = transitionJson.optJSONArray("capcut");
                    float[] capcut = null;
                    if (capcutParams != null) {
                        capcut = new float[capcutParams.length()];
                        for (int i = 0; i < capcut.length; i++) {
                            capcut[i] = (float) capcutParams.getDouble(i);
                        }
                    }

                    JSONArray frameJson = transitionJson.optJSONArray("frames");
                    List<float[]> frames = null;
                    if (frameJson != null) {
                        frames = new ArrayList<>(frameJson.length());
                        for (int fi = 0, fn = frameJson.length(); fi < fn; fi++) {
                            JSONArray row = frameJson.getJSONArray(fi);
                            float[] frame = new float[row.length()];
                            for (int value = 0; value < frame.length; value++) {
                                frame[value] = (float) row.getDouble(value);
                            }
                            frames.add(frame);
                        }
                    }

                    JSONArray atlasJson = transitionJson.optJSONArray("overlayAtlases");
                    // Without an atlas array the shared EmptyList is used, and the loop below then
                    // runs zero times, so nothing is ever added to it.
                    List<String> overlayAtlases = atlasJson == null ? EmptyList.INSTANCE : new ArrayList<>(atlasJson.length());
                    for (int ai = 0, an = atlasJson == null ? 0 : atlasJson.length(); ai < an; ai++) {
                        overlayAtlases.add(atlasJson.getString(ai));
                    }

                    JSONArray rowsJson = transitionJson.optJSONArray("overlayRows");
                    List<float[]> overlayRows = null;
                    if (rowsJson != null) {
                        overlayRows = new ArrayList<>(rowsJson.length());
                        for (int ri = 0, rn = rowsJson.length(); ri < rn; ri++) {
                            JSONArray row = rowsJson.getJSONArray(ri);
                            float[] data = new float[row.length()];
                            for (int rj = 0; rj < data.length; rj++) {
                                data[rj] = (float) row.getDouble(rj);
                            }
                            overlayRows.add(data);
                        }
                    }

                    // shader is required and getString throws if it is missing; durationMs
                    // defaults to 800.
                    transition = new Keyframe(Objects.requireNonNull(transitionJson.getString("shader")), transitionJson.optLong("durationMs", 800L), params, capcut, frames, overlayAtlases, overlayRows);
                }
                // Added even when null so fx stays index-aligned with clips.
                fx.add(transition);
            }

            // optString without a fallback gives an empty string for a missing key, which is
            // mapped to null here.
            String captionDir = json.optString("captionDir");
            if (captionDir.length() == 0) captionDir = null;
            // These three stay null unless their key is present; getLong throws if a present value
            // is not a number.
            Long vFrom = json.has("visibleFromUs") ? json.getLong("visibleFromUs") : null;
            Long vTo = json.has("visibleToUs") ? json.getLong("visibleToUs") : null;
            Long totalUsOverride = json.has("totalUsOverride") ? json.getLong("totalUsOverride") : null;
            List<TimeRange> timelineEffects = parseEffectList(json);
            String backgroundPath = json.optString("backgroundPath");
            if (backgroundPath.length() == 0) backgroundPath = null;
            // The defaults are 1080x1920 at 30 fps, a bitrate of 10,000,000 and contiguous false.
            ReelTimeline timeline = new ReelTimeline(
                    json.optInt("width", 1080),
                    json.optInt("height", 1920),
                    json.optInt("fps", 30),
                    clips,
                    fx,
                    json.optBoolean("contiguous", false),
                    captionDir,
                    vFrom,
                    vTo,
                    totalUsOverride,
                    json.optInt("bitrate", 10_000_000),
                    timelineEffects,
                    backgroundPath
            );

            // Explicit root-level effects take priority. Only when there are none and some clip
            // effect is non-null is the timeline rebuilt, with every field copied except the
            // effects, which come from computeSegments.
            if (timelineEffects.isEmpty() && !effectShaders.isEmpty()) {
                // The loop only checks whether any layer effect is non-null and returns at the
                // first one; the segments are computed from the whole list.
                for (ShaderConfig layerEffect : effectShaders) {
                    if (layerEffect != null) {
                        List<TimeRange> effects = timeline.computeSegments(effectShaders);
                        return new ReelTimeline(timeline.width, timeline.height, timeline.fps, timeline.clips, timeline.transitions, timeline.contiguous, timeline.captionDir, timeline.visibleFromUs, timeline.visibleToUs, timeline.totalUsOverride, timeline.bitrate, effects, timeline.backgroundPath);
                    }
                }
            }
            return timeline;
        } catch (Throwable thrown) {
            // Any failure, including JSON parse errors and missing required keys, propagates
            // unchanged without a checked throws clause.
            throw sneakyThrow(thrown);
        }
    }

    public static List<ShaderConfig> parseEffects(String effectsJson) {
        try {
            // Null or empty input returns the shared empty list instead of a parse error.
            if (effectsJson == null || effectsJson.length() == 0) return EmptyList.INSTANCE;
            JSONArray array = new JSONArray(effectsJson);
            Map<String, ShaderConfig> effectCache = new HashMap<>();
            List<ShaderConfig> out = new ArrayList<>(array.length());
            // One output slot per array element: non-object items and empty configs become null
            // rather than being skipped.
            for (int i = 0, n = array.length(); i < n; i++) {
                JSONObject item = array.optJSONObject(i);
                ShaderConfig effect = null;
                if (item != null) {
                    String effectKey = item.toString();
                    effect = effectCache.get(effectKey);
                    if (effect == null) {
                        effect = ShaderConfigParser.parseConfig(item);
                        effectCache.put(effectKey, effect);
                    }
                    if (effect.isEmpty()) effect = null;
                }
                out.add(effect);
            }
            return out;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike parseEffects, this skips non-object items and empty configs. Each kept config gets
     * the range fromUs to toUs, which defaults to 0 to Long.MAX_VALUE.
     */
    public static List<TimeRange> parseEffectList(JSONObject root) {
        JSONArray effects = root.optJSONArray("effects");
        if (effects == null) return EmptyList.INSTANCE;
        List<TimeRange> out = new ArrayList<>(effects.length());
        for (int i = 0, n = effects.length(); i < n; i++) {
            JSONObject item = effects.optJSONObject(i);
            if (item == null) continue;
            ShaderConfig config = ShaderConfigParser.parseConfig(item);
            if (config.isEmpty()) continue;
            out.add(new TimeRange(item.optLong("fromUs", 0L), item.optLong("toUs", Long.MAX_VALUE), config));
        }
        return out;
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable goes up as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
