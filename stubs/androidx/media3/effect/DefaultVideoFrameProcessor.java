/*
 * Stand-in for androidx.media3.effect.DefaultVideoFrameProcessor (media3-effect is not served): only
 * its factory and the factory's builder, which the composition preview hands to a video graph
 * factory. It makes no frame processor.
 */
package androidx.media3.effect;

import android.content.Context;

import androidx.media3.common.ColorInfo;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoFrameProcessor;

import java.util.concurrent.Executor;

public final class DefaultVideoFrameProcessor {
    private DefaultVideoFrameProcessor() {
    }

    public static final class Factory implements VideoFrameProcessor.Factory {
        /**
         * This Builder takes no settings; the library's builder can set the GL objects provider,
         * executor service and texture output.
         */
        public static final class Builder {
            public Factory build() {
                return new Factory();
            }
        }

        private Factory() {
        }

        @Override
        public VideoFrameProcessor create(Context context, DebugViewProvider debugViewProvider,
                ColorInfo outputColorInfo, boolean renderFramesAutomatically, Executor listenerExecutor,
                VideoFrameProcessor.Listener listener) throws VideoFrameProcessingException {
            throw new VideoFrameProcessingException("No frame processor in this build (media3-effect is a stand-in)");
        }
    }
}
