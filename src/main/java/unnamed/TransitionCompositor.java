/*
 * Composites two inputs for a transition. The output size is fixed to the timeline's width and
 * height whatever the inputs are. Input 0 always gets the default overlay settings. Every other
 * input gets them too, with alpha set to the transition progress.
 */
package unnamed;

import androidx.media3.common.util.Size;
import androidx.media3.effect.OverlaySettings;
import androidx.media3.effect.VideoCompositorSettings;

import java.util.List;

/**
 * Lays the second clip's layer over the first at the timeline's size: it fades in over the
 * transition, which starts offsetUs into the output; the first layer stays as it is.
 */
public final class TransitionCompositor implements VideoCompositorSettings {
    public final PreviewTimeline timeline;
    public final long offsetUs;
    public final long transitionUs;

    public TransitionCompositor(PreviewTimeline timeline, long offsetUs, long transitionUs) {
        this.timeline = timeline;
        this.offsetUs = offsetUs;
        this.transitionUs = transitionUs;
    }

    @Override
    public Size getOutputSize(List<Size> inputSizes) {
        return new Size(timeline.width, timeline.height);
    }

    @Override
    public OverlaySettings getOverlaySettings(int inputId, long presentationTimeUs) {
        OverlaySettings base = MediaSourceBuilder.DEFAULT_PARAMS;
        if (inputId == 0) {
            return base;
        }
        // Alpha ramps linearly from 0 at offsetUs to 1 at offsetUs + transitionUs. For example,
        // offsetUs 2000000 and transitionUs 1000000 give 0.5 at 2500000.
        float alpha = new TimedTransition(offsetUs, transitionUs).progressAt(presentationTimeUs);
        return new OverlaySettings(alpha, base.backgroundFrameAnchor, base.overlayFrameAnchor, base.scale, base.rotationDegrees);
    }
}
