/*
 * Stand-in for androidx.media3.effect.PreviewingMultipleInputVideoGraph (media3-effect is not
 * served): only its factory, which a composition preview picks to blend several input sequences.
 * It makes no video graph.
 */
package androidx.media3.effect;

import android.content.Context;

import androidx.media3.common.ColorInfo;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Effect;
import androidx.media3.common.PreviewingVideoGraph;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoFrameProcessor;
import androidx.media3.common.VideoGraph;

import java.util.List;
import java.util.concurrent.Executor;

public final class PreviewingMultipleInputVideoGraph {
    private PreviewingMultipleInputVideoGraph() {
    }

    public static final class Factory implements PreviewingVideoGraph.Factory {
        public final VideoFrameProcessor.Factory videoFrameProcessorFactory;

        public Factory(VideoFrameProcessor.Factory videoFrameProcessorFactory) {
            this.videoFrameProcessorFactory = videoFrameProcessorFactory;
        }

        @Override
        public PreviewingVideoGraph create(Context context, ColorInfo outputColorInfo,
                DebugViewProvider debugViewProvider, VideoGraph.Listener listener, Executor listenerExecutor,
                List<Effect> compositionEffects, long initialTimestampOffsetUs) throws VideoFrameProcessingException {
            // Always throws, so no preview graph is ever made here, unlike media3, whose factory
            // builds a graph that blends several input sequences.
            throw new VideoFrameProcessingException("No video graph in this build (media3-effect is a stand-in)");
        }
    }
}
