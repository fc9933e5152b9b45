/*
 * Drives the composition channel methods with a two-clip fade timeline and inspects what the
 * plugin built: the preview player's composition and its controls, the transformer that an export
 * hands work to, and which sources the audio mix keeps. plugin() reaches the attached engine
 * through the Flutter engine's private plugin list.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Size;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.CompositionPlayer;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.EditedMediaItemSequence;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The media3 composition jobs: the preview, its export and the audio mix. */
public class ReelCompositionTest extends ReelEngineCase {
    // A 3000 ms cut of a.mp4, then 4000 ms of b.mp4 faded in over the last 500 ms of the first.
    private static final String TIMELINE = "{\"clips\": [{\"uri\": \"/c/a.mp4\", \"trimStartMs\": 1000, \"trimEndMs\": 4000},"
            + " {\"uri\": \"/c/b.mp4\", \"trimEndMs\": 4000}], \"transition\": \"fade\", \"durationMs\": 500,"
            + " \"width\": 360, \"height\": 640}";

    @Test
    public void previewLaysTheSecondClipOverTheFirstAndFollowsTheControls() throws Exception {
        assertTrue(call("preparePreview", Map.of("timeline", TIMELINE)) instanceof Long);
        CompositionPlayer player = plugin().player;
        Composition composition = player.getComposition();
        assertEquals(2, composition.sequences.size());
        // The second layer starts 3000 - 500 ms in; the first is padded to the end of the second.
        assertEquals(List.of("/c/a.mp4 1000000-4000000", "gap 3500000"), items(composition.sequences.get(0)));
        // In microseconds: clip a runs from 0 to 3000 ms and clip b from 2500 to 6500 ms, so
        // sequence 0 needs a 3500 ms gap and sequence 1 opens with a 2500 ms gap.
        assertEquals(List.of("gap 2500000", "/c/b.mp4 0-4000000"), items(composition.sequences.get(1)));
        assertEquals(new Size(360, 640), composition.videoCompositorSettings.getOutputSize(List.of()));
        // At 2750 ms the fade is (2750 - 2500) / 500 = 0.5 through, so the lower layer stays
        // opaque and the upper one is half visible.
        assertEquals(1f, composition.videoCompositorSettings.getOverlaySettings(0, 2_750_000).alphaScale, 0f);
        assertEquals(0.5f, composition.videoCompositorSettings.getOverlaySettings(1, 2_750_000).alphaScale, 0f);
        assertNotNull(player.previewingVideoGraphFactory);

        // play, seekTo and pause act on the same player, and each is checked through the player's
        // own state.
        call("play", null);
        assertTrue(player.getPlayWhenReady());
        call("seekTo", Map.of("ms", 1500));
        assertEquals(1500, player.getCurrentPosition());
        call("pause", null);
        assertFalse(player.getPlayWhenReady());
        call("releasePreview", null);
        // Releasing drops the plugin's reference and also clears the composition of the player it
        // held.
        assertNull(plugin().player);
        assertNull(player.getComposition());
    }

    @Test
    public void exportHandsTheOutputToTheTransformerAndAnswersItsFailure() throws Exception {
        String output = File.createTempFile("reel", ".mp4").getPath();
        // The failure message keeps the exporter's error code name and the output path, and the
        // transformer stays on the plugin after the failed run.
        assertEquals("error EXPORT", call("export", Map.of("timeline", TIMELINE, "outputPath", output)));
        assertTrue(errorMessage, errorMessage.startsWith("ERROR_CODE_UNSPECIFIED: No export engine"));
        assertTrue(errorMessage, errorMessage.endsWith("nothing was written to " + output));
        assertNotNull(plugin().transformer);
    }

    @Test
    public void mixExportsOnlySourcesThatFallInsideTheMix() throws Exception {
        String film = video(640, 360, 0);
        String song = video(640, 360, 0);
        String output = film + ".mix.m4a";
        // A looping source that starts after the 10 s mix ends leaves nothing to mix: the film is the answer.
        Map<String, Object> late = Map.of("uri", song, "startSec", 12, "loop", true);
        // When no source overlaps the 10 s mix, the reply is the video path itself rather than an
        // error.
        assertEquals(film, call("mixAudio", Map.of("videoPath", film, "output", output, "totalSec", 10, "sources", List.of(late))));
        Map<String, Object> early = Map.of("uri", song, "startSec", 2, "loop", true);
        // A source starting at 2 s overlaps the mix, so an export is attempted, and its failure is
        // answered as AUDIO_MIX with the exception's class and message.
        assertEquals("error AUDIO_MIX", call("mixAudio", Map.of("videoPath", film, "output", output, "totalSec", 10, "sources", List.of(early))));
        assertEquals("ExportException: No export engine in this build (media3-transformer is a stand-in): nothing was written to "
                + output, errorMessage);
    }

    /** The engine the registrant attached to the activity's Flutter engine. */
    private ReelEnginePlugin plugin() throws Exception {
        // The added list is private to FlutterEngine.Plugins, so it is opened by reflection, and
        // the lookup fails if that field is renamed.
        Field added = FlutterEngine.Plugins.class.getDeclaredField("added");
        added.setAccessible(true);
        for (Object plugin : (List<?>) added.get(activity.getFlutterEngine().getPlugins())) {
            if (plugin instanceof ReelEnginePlugin) return (ReelEnginePlugin) plugin;
        }
        throw new AssertionError("no reel engine attached");
    }

    /** Each item of a sequence: a gap and its length, or a clip's uri and its cut. */
    private static List<String> items(EditedMediaItemSequence sequence) {
        List<String> items = new ArrayList<>();
        for (EditedMediaItem item : sequence.editedMediaItems) {
            MediaItem media = item.mediaItem;
            // Gaps are recognised by the sequence's gap media id; clips print their clipping start
            // and end in microseconds.
            items.add(EditedMediaItemSequence.GAP_MEDIA_ID.equals(media.mediaId) ? "gap " + item.durationUs
                    : media.localConfiguration.uri + " " + media.clippingConfiguration.startPositionUs
                            + "-" + media.clippingConfiguration.endPositionUs);
        }
        return items;
    }
}
