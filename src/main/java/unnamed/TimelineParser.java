/*
 * Turns the JSON string into a PreviewTimeline in one pass over clips, keeping their order. Any
 * parse error, a checked JSONException included, leaves parse through sneakyThrow. Callers
 * therefore see the original exception type without a throws clause.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the timeline that preparePreview and export receive as JSON:
 * {"clips": [{"uri", "trimStartMs", "trimEndMs"}, ...], "transition", "durationMs", "width",
 * "height"}. durationMs is the transition's length; a missing transition is "" and a missing
 * size is 720x1280, as for the GL previews.
 */
public final class TimelineParser {
    private TimelineParser() {
    }

    public static PreviewTimeline parse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray clipsJson = root.getJSONArray("clips");
            List<ReelClip> clips = new ArrayList<>(clipsJson.length());
            for (int i = 0; i < clipsJson.length(); i++) {
                JSONObject clip = clipsJson.getJSONObject(i);
                // trimEndMs and uri are required, so a clip missing either one throws. trimStartMs
                // defaults to 0.
                clips.add(new ReelClip(clip.optLong("trimStartMs", 0L), clip.getLong("trimEndMs"),
                        clip.getString("uri")));
            }
            return new PreviewTimeline(clips, root.optString("transition", ""), root.optLong("durationMs", 0L),
                    root.optInt("width", 720), root.optInt("height", 1280));
        } catch (Throwable t) {
            // The explicit RuntimeException type argument makes the generic throws clause
            // unchecked. The throw statement itself is never reached, because sneakyThrow always
            // throws first.
            throw TimelineParser.<RuntimeException>sneakyThrow(t);
        }
    }

    /** Rethrows t, a checked JSONException included, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
