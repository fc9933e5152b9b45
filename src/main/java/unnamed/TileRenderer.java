/*
 * Renders one output frame of a clip timeline with OpenGL ES 2.0. drawFrame picks either the
 * single clip or the two-clip transition for a presentation time, and renders each clip through
 * renderLayer: layer renderer, optional relight, fade and gradient. It composites the result, then
 * adds a color overlay, scrolling sprites and scene layers with optional mask textures. Renderers,
 * programs, masks and passes are built on first use and kept in maps keyed by clip index, path or
 * layer key, so later frames reuse them. evictStaleEntries trims clip renderers after each frame,
 * and releaseResources deletes the GL objects the caches and passes hold.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;

/**
 * Keeps state between drawFrame calls: the active effect config and its animation, the mask and
 * relight renderers built on first use, and the caches below. Nothing here is synchronized, and
 * every GLES20 call acts on the context current on the calling thread.
 */
public final class TileRenderer {
    /**
     * When false, evictStaleEntries keeps no inactive clip renderer. When true, it keeps up to two
     * animated ones and four others.
     */
    public final boolean cacheEnabled;
    public final Context context;
    /**
     * FrameAnimation belonging to currentConfig, taken from animationCache. It is null while no
     * effect span covers the drawn time.
     */
    public FrameAnimation activeAnimation;
    /**
     * Copies the compositor texture to the screen on frames without an overlay pass. It is built
     * only when hasExtraLayers.
     */
    public final TextureBlitter auxGlow;
    /**
     * Image drawn alone when the time falls outside the visible window. It is null when the
     * timeline has no backgroundPath, and its texture is decoded on first use.
     */
    public final TextureFlipProgram backgroundLayer;
    /**
     * Offscreen target that receives the clip composite so the overlay pass can read it back. It
     * exists only when hasExtraLayers; otherwise clips draw straight to the default framebuffer.
     */
    public final KeyFrameBuffer compositor;
    /**
     * Effect config of the span that covered the last drawn time. It is compared by reference, so
     * a new object with equal content still counts as a change.
     */
    public ShaderConfig currentConfig;
    /**
     * Fade pass for the outgoing or only clip. secondaryFadeBuffer serves the incoming clip of a
     * transition, so each side keeps its own output texture.
     */
    public final FadePass fadeBuffer;
    /**
     * FadePass per clip index for the primary mask texture, sized tileCacheSize by layerCacheSize.
     */
    public final HashMap fadeCache;
    /**
     * GradientLayer per clip index, applied at full frame size to renderLayer output when a clip
     * has an effect keyframe.
     */
    public final HashMap gradientCache;
    public final int height;
    /**
     * True when the timeline has effect spans or the constructor got secondarySymbols. The spans
     * come from cachedSpans.clipList when cachedSpans exists, otherwise from effects. It decides
     * whether compositor and auxGlow exist and is passed to the blitter, quad and text programs.
     */
    public final boolean hasExtraLayers;
    public final SceneRenderer layerSet;
    /**
     * GradientLayer per clip index for the primary mask texture.
     */
    public final HashMap glowCache;
    /**
     * Symbol per video mask path. renderLayer shadows and the secondary masks in drawFrame share
     * it. A failed load is not stored, so it is tried again on the next use.
     */
    public final HashMap symbolCache;
    /**
     * GradientLayers per clip index for the two secondary mask textures, kept apart so each has
     * its own target.
     */
    public final HashMap symbolCacheB;
    public final HashMap symbolCacheC;
    public final FadePass secondaryFadeBuffer;
    /**
     * Two relight slots: index 0 for the outgoing or only clip, index 1 for the incoming clip of a
     * transition.
     */
    public final RelightRenderer[] lightPasses;
    public final TextureBlitter glowRenderer;
    /**
     * Mask window used only by renderLayer to draw shadow masks at full mask size.
     */
    public MaskWindowRenderer maskRenderer;
    /**
     * Access-ordered map of FrameAnimation per effect config. Iteration starts at the least
     * recently used entry, which lets drawFrame cap it at three animations.
     */
    public final LinkedHashMap animationCache;
    public OverlayShader overlayShader;
    /**
     * Symbol per clip maskPath for the primary mask. Unlike symbolCache, a null load result is
     * stored too, so a path that failed is not loaded again.
     */
    public final HashMap programCache;
    /**
     * QuadRenderProgram per transition layer key, used when a transition has poses.
     */
    public final HashMap shaderCache;
    /**
     * TextLayer per transition layer key, used when a transition has no poses.
     */
    public final HashMap textLayers;
    /**
     * Access-ordered map of LayerRenderer per clip index. Each get from getLayerRenderer moves the
     * entry to the end, and evictStaleEntries releases entries beyond its limits.
     */
    public final LinkedHashMap textureCache;
    public final ReelTimeline timeline;
    public final ResourceLoader resourceLoader;
    /**
     * Supplies the Atlas used to draw per-pose overlay textures during pose transitions. The atlas
     * is built by OverlayAtlasFactory on first getValue.
     */
    public final LazyValue lazySettings;
    /**
     * Mask window renderers, each created on its first use in drawFrame. primaryMask draws at tile
     * size; the other two draw at full mask size, with the second and third constructor arguments
     * shown at each creation.
     */
    public MaskWindowRenderer primaryMask;
    public MaskWindowRenderer secondaryMask;
    public MaskWindowRenderer tertiaryMask;
    /**
     * Width of the full mask targets: half the frame width, and at least 64.
     */
    public final int fullCacheSize;
    /**
     * Height paired with fullCacheSize. It keeps the frame aspect ratio, is at least 64 and is
     * rounded down to an even number.
     */
    public final int fullLayerCacheSize;
    /**
     * Height paired with tileCacheSize. It keeps the aspect ratio, is at least 64 and is even.
     */
    public final int layerCacheSize;
    /**
     * Width of the primary mask targets: a quarter of the frame width, and at least 64.
     */
    public final int tileCacheSize;
    public final int width;

    /**
     * Takes its output size from the timeline and builds only CPU-side maps plus the passes
     * listed. Whether those pass constructors touch GL is decided by their own code.
     * secondarySymbols forces hasExtraLayers on even when the timeline has no effect spans.
     */
    public TileRenderer(Context context, ReelTimeline timeline, boolean cacheEnabled, SceneRenderer layerSet, boolean secondarySymbols) {
        int timelineHeight = timeline.height;
        int timelineWidth = timeline.width;
        this.context = context;
        this.timeline = timeline;
        this.cacheEnabled = cacheEnabled;
        this.layerSet = layerSet;
        this.resourceLoader = new ResourceLoader(context, 12);
        this.textureCache = new LinkedHashMap(8, 0.75f, true);
        this.textLayers = new HashMap();
        TimelineSource cachedSpans = timeline.cachedSpans;
        // The Collection cast only gives access to isEmpty. The same span list is searched per
        // frame in drawFrame.
        this.hasExtraLayers = !((Collection) (cachedSpans != null ? cachedSpans.clipList : timeline.effects)).isEmpty() || secondarySymbols;
        this.glowRenderer = new TextureBlitter(this.hasExtraLayers);
        this.fadeBuffer = new FadePass(timelineWidth, timelineHeight);
        this.secondaryFadeBuffer = new FadePass(timelineWidth, timelineHeight);
        int i = timelineWidth;
        this.width = i;
        int i2 = timelineHeight;
        this.height = i2;
        // The mask target sizes follow from the frame size. For example, 1080 by 1350 gives a tile
        // width of 1080/4 = 270 and a tile height of 270*1350/1080 = 337, rounded down to even as
        // 336. The full size is 540 by 674.
        int i3 = i / 4;
        this.tileCacheSize = i3 < 64 ? 64 : i3;
        // The product is taken in long so a large width times height cannot overflow int before
        // the division. A zero width makes this division throw ArithmeticException.
        int i4 = (int) ((((long) this.tileCacheSize) * ((long) i2)) / ((long) i));
        this.layerCacheSize = (i4 < 64 ? 64 : i4) / 2 * 2;
        this.programCache = new HashMap();
        this.fadeCache = new HashMap();
        this.glowCache = new HashMap();
        int i5 = i / 2;
        this.fullCacheSize = i5 < 64 ? 64 : i5;
        int i6 = (int) ((((long) this.fullCacheSize) * ((long) this.height)) / ((long) i));
        this.fullLayerCacheSize = (i6 < 64 ? 64 : i6) / 2 * 2;
        this.symbolCache = new HashMap();
        this.symbolCacheB = new HashMap();
        this.symbolCacheC = new HashMap();
        this.lightPasses = new RelightRenderer[2];
        // Access order true makes the first key the least recently used config, which the eviction
        // loop in drawFrame relies on.
        this.animationCache = new LinkedHashMap(4, 0.75f, true);
        String str = timeline.backgroundPath;
        this.backgroundLayer = str != null ? new TextureFlipProgram(str, this.width, this.height) : null;
        // compositor and auxGlow are both null or both built, always together with hasExtraLayers.
        this.compositor = this.hasExtraLayers ? new KeyFrameBuffer(this.width, this.height, 4) : null;
        this.auxGlow = this.hasExtraLayers ? new TextureBlitter(false) : null;
        this.gradientCache = new HashMap();
        this.shaderCache = new HashMap();
        // The second argument 0 is passed to OverlayAtlasFactory along with this renderer; the
        // atlas object itself is made only when lazySettings is first read.
        this.lazySettings = new LazyValue(new OverlayAtlasFactory(this, 0));
    }

    /**
     * Targets the window framebuffer at full frame size. Callers pass clear=false when mask
     * renders have bound other framebuffers but the composite already drawn must stay under the
     * scene layers.
     */
    public final void bindDefaultFramebuffer(boolean clear) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        if (clear) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    /**
     * Draws the frame at presentationTimeUs. Steps, in order: pick the effect span; stop after
     * drawing the background when outside the visible window; find the current clip and any
     * transition; render one or two clips into the compositor or screen; run the overlay and
     * sprites from the compositor; then draw scene layers with masks. The order matters because
     * the overlay reads what the clip pass wrote into compositor.
     */
    public final void drawFrame(long presentationTimeUs) {
        boolean hasExtras = this.hasExtraLayers;
        ResourceLoader loader = this.resourceLoader;
        FadePass buffer = this.fadeBuffer;
        int frameHeight = this.height;
        int frameWidth = this.width;
        KeyFrameBuffer frameCompositor = this.compositor;
        LinkedHashMap cache = this.animationCache;

        ReelTimeline timeline = this.timeline;
        TimelineSource cachedSpans = timeline.cachedSpans;
        List effects;
        // This is the same span source used for hasExtraLayers in the constructor.
        if (cachedSpans != null) {
            effects = cachedSpans.clipList;
        } else {
            effects = timeline.effects;
        }
        int spanCount = ((Collection) effects).size();
        ShaderConfig currentEffect;
        int i = 0;
        // Linear search for the first span whose half-open range [startUs, endUs) contains the
        // time. A time equal to endUs belongs to the next span, and no match leaves currentEffect
        // null.
        while (true) {
            if (i >= spanCount) {
                currentEffect = null;
                break;
            }
            TimeRange span = (TimeRange) effects.get(i);
            if (presentationTimeUs >= span.startUs && presentationTimeUs < span.endUs) {
                currentEffect = span.config;
                break;
            }
            i++;
        }

        // Only a change of span touches the animation cache. Frames inside the same span reuse
        // activeAnimation without any map access.
        if (currentEffect != this.currentConfig) {
            this.currentConfig = currentEffect;
            if (currentEffect != null) {
                // get on an access-ordered map also marks this config as most recently used, so it
                // lands at the end of the key order.
                Object existing = cache.get(currentEffect);
                if (existing == null) {
                    existing = new FrameAnimation(currentEffect, frameWidth, frameHeight);
                    cache.put(currentEffect, existing);
                }
                this.activeAnimation = (FrameAnimation) existing;
                // Keep at most three animations, evicting the least recently used one
                while (cache.size() > 3) {
                    Set keys = cache.keySet();
                    ShaderConfig eldest = (ShaderConfig) CollectionsKt.first(keys);
                    // The current config was just touched and sits last, so reaching it as eldest
                    // means nothing older is left to evict. Without this guard the loop could
                    // remove the animation just made active.
                    if (eldest == this.currentConfig) break;
                    FrameAnimation removed = (FrameAnimation) cache.remove(eldest);
                    if (removed != null) {
                        removed.release();
                    }
                }
                // The overlay shader is made on the first frame that has an effect and kept after
                // that, even when later frames have none.
                if (this.overlayShader == null) {
                    this.overlayShader = new OverlayShader();
                }
            } else {
                this.activeAnimation = null;
            }
        }

        // Both bounds are inclusive and either can be absent. With only visibleFromUs, any time at
        // or after it is visible; with only visibleToUs, any time at or before it; with neither,
        // every time is visible.
        Long visibleFrom = timeline.visibleFromUs;
        Long visibleTo = timeline.visibleToUs;
        visible:
        {
            if (visibleFrom != null) {
                long fromUs = visibleFrom;
                if (visibleTo != null) {
                    long toUs = visibleTo;
                    if (fromUs <= presentationTimeUs && presentationTimeUs <= toUs) {
                        break visible;
                    }
                } else if (presentationTimeUs >= fromUs) {
                    break visible;
                }
            } else if (visibleTo == null || presentationTimeUs <= visibleTo.longValue()) {
                break visible;
            }
            // Outside the visible range only the background image is drawn
            bindDefaultFramebuffer(true);
            TextureFlipProgram bg = this.backgroundLayer;
            if (bg != null) {
                int positionLoc = bg.positionLocation;
                // linked is set before decoding, so a file that fails to decode is tried once
                // only. After that handle stays 0 and these frames only get the black clear.
                if (!bg.linked) {
                    bg.linked = true;
                    Bitmap bmp = BitmapFactory.decodeFile(bg.name);
                    if (bmp != null) {
                        bg.handle = GlUtil.createTexture(bmp);
                        bmp.recycle();
                    }
                }
                // Without a texture the frame stays cleared to opaque black.
                if (bg.handle == 0) return;
                GLES20.glViewport(0, 0, bg.width, bg.height);
                GLES20.glUseProgram(bg.program);
                GLES20.glEnableVertexAttribArray(positionLoc);
                GLES20.glVertexAttribPointer(bg.positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glUniform1i(bg.texLocation, 0);
                GLES20.glUniform1f(bg.flipLocation, 1.0f);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bg.handle);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(positionLoc);
                return;
            }
            return;
        }

        // contiguous decides the transition timing: centered on the clip boundary when true,
        // starting at the clip start when false.
        boolean looping = timeline.contiguous;
        List clips = timeline.clips;
        int clipCount = ((Collection) clips).size();
        int startIndex = 0;
        // The loop does not break, so it keeps the last clip whose start is at or before the time,
        // and 0 when none is. For starts 0, 4 s and 9 s, a time of 5 s gives index 1.
        for (int i2 = 0; i2 < clipCount; i2++) {
            if (timeline.getClipStarts()[i2] <= presentationTimeUs) {
                startIndex = i2;
            }
        }

        FrameState frameState;
        transition:
        {
            // For contiguous clips, a transition into the next clip starts half its duration
            // before that clip's start. With 500 ms and the next clip at 10 s, it starts at 9.75
            // s; at 9.875 s the blend is 125000/500000 = 0.25.
            if (looping) {
                int nextIndex = startIndex + 1;
                if (nextIndex < clips.size()) {
                    // Keyframes are indexed by the clip they lead into, so the entry at nextIndex
                    // describes the transition from startIndex to nextIndex.
                    Keyframe keyframe = (Keyframe) CollectionsKt.elementAt((List) timeline.lazyBounds.getValue(), nextIndex);
                    if (keyframe != null) {
                        // Keyframe durations are in milliseconds, while the timeline works in
                        // microseconds.
                        long transitionDuration = keyframe.durationMs * 1000L;
                        long transitionStart = timeline.getClipStarts()[nextIndex] - transitionDuration / 2L;
                        if (presentationTimeUs >= transitionStart) {
                            float blend = MathUtil.clampFloat((float) (presentationTimeUs - transitionStart) / transitionDuration, 0.0f, 1.0f);
                            frameState = new FrameState(startIndex, nextIndex, blend, keyframe.shader, keyframe.params, keyframe.capcut, keyframe.frames, keyframe.overlayAtlases, keyframe.overlayRows);
                            break transition;
                        }
                    }
                }
            }
            Keyframe keyframe = (Keyframe) CollectionsKt.elementAt((List) timeline.lazyBounds.getValue(), startIndex);
            // This covers the time after the boundary. Clip 0 has no incoming transition. In the
            // contiguous case the window ends half a duration after the clip start: continuing the
            // example, it runs to 10.25 s, and at exactly 10 s both checks give the same blend of
            // 0.5.
            if (startIndex > 0 && keyframe != null) {
                long transitionDuration = keyframe.durationMs * 1000L;
                long transitionStart;
                // Without contiguous clips the transition starts at the clip start and lasts a
                // full duration. For a clip at 10 s with 500 ms, at 10.1 s the blend is 0.2.
                if (looping) {
                    transitionStart = timeline.getClipStarts()[startIndex] - transitionDuration / 2L;
                } else {
                    transitionStart = timeline.getClipStarts()[startIndex];
                }
                if (presentationTimeUs < transitionStart + transitionDuration) {
                    float blend = MathUtil.clampFloat((float) (presentationTimeUs - transitionStart) / transitionDuration, 0.0f, 1.0f);
                    frameState = new FrameState(startIndex - 1, startIndex, blend, keyframe.shader, keyframe.params, keyframe.capcut, keyframe.frames, keyframe.overlayAtlases, keyframe.overlayRows);
                    break transition;
                }
            }
            // Single-clip state: both indices point at startIndex, the blend is -1 and there is no
            // layer key, poses or overlays.
            frameState = new FrameState(startIndex, startIndex, -1.0f, null, ReelTimeline.SCRATCH, null, null, EmptyList.INSTANCE, null);
        }

        String layerKey = frameState.layerKey;
        int toIndex = frameState.toIndex;
        int fromIndex = frameState.fromIndex;
        // Both sides are rendered before binding the output target, because renderLayer leaves its
        // own framebuffers bound while it works.
        if (frameState.isBlended()) {
            // Each side gets a different FadePass, and renderLayer maps that choice to its relight
            // slot, so neither texture overwrites the other.
            int fromTexture = this.renderLayer(fromIndex, presentationTimeUs, buffer);
            int toTexture = this.renderLayer(toIndex, presentationTimeUs, this.secondaryFadeBuffer);
            // With a compositor the transition is drawn offscreen for the overlay pass; otherwise
            // it goes straight to a black-cleared screen.
            if (frameCompositor != null) {
                frameCompositor.beginRender();
            } else {
                this.bindDefaultFramebuffer(true);
            }

            List poses = frameState.poses;
            if (poses != null && !((Collection) poses).isEmpty()) {
                // The blend picks one pose from the list by truncation. With five poses and a
                // blend of 0.6, 0.6*4 = 2.4 gives pose 2; the bounds handed to clampInt are 0 and
                // size-1.
                int poseIndex = MathUtil.clampInt((int) (frameState.blend * (poses.size() - 1)), 0, poses.size() - 1);
                HashMap shaderCacheLocal = this.shaderCache;
                // One QuadRenderProgram per layer key, built from the path resourceLoader.resolve
                // gives for that key.
                Object quadProgram = shaderCacheLocal.get(layerKey);
                if (quadProgram == null) {
                    quadProgram = new QuadRenderProgram(loader.resolve(layerKey), hasExtras);
                    shaderCacheLocal.put(layerKey, quadProgram);
                }
                QuadRenderProgram program = (QuadRenderProgram) quadProgram;
                float[] poseMatrix = (float[]) poses.get(poseIndex);
                program.draw(fromTexture, toTexture, this.width, this.height, poseMatrix);
                List bones = frameState.bones;
                List names = frameState.names;
                // Overlays are drawn only when the bone list has an entry for the chosen pose.
                // That entry's vector holds five floats per overlay name, in name order.
                if (bones != null && !names.isEmpty() && poseIndex < bones.size()) {
                    float[] vector = (float[]) bones.get(poseIndex);
                    Iterator nameIter = ((Iterable) names).iterator();
                    int idx = 0;
                    // Each overlay texture uses five values: a rectangle followed by its alpha
                    while (nameIter.hasNext()) {
                        int nextIdx = idx + 1;
                        String texture = (String) nameIter.next();
                        int offset = idx * 5;
                        int alphaIndex = offset + 4;
                        // Stops at the first overlay whose five values would run past the vector.
                        // For an 8-float vector, the first overlay uses indices 0 to 4 and the
                        // second would need index 9, so only one is drawn.
                        if (alphaIndex >= vector.length) break;

                        Atlas atlas = (Atlas) this.lazySettings.getValue();
                        float[] box = new float[]{vector[offset], vector[offset + 1], vector[offset + 2], vector[offset + 3]};
                        float alpha = vector[alphaIndex];
                        int posLocation = atlas.positionLocation;

                        // Near-invisible overlays, at alpha 0.001 or below, and boxes with zero or
                        // negative width or height are skipped without touching the atlas.
                        if (!(alpha <= 0.001f) && !(box[2] <= 0.0f) && !(box[3] <= 0.0f)) {
                            HashMap atlasTextures = atlas.textures;
                            // A texture id is cached per path, including 0 for a file that failed
                            // to decode, so a bad file is not decoded again on every frame.
                            Object cached2 = atlasTextures.get(texture);
                            if (cached2 == null) {
                                Bitmap bmp = BitmapFactory.decodeFile(texture);
                                int textureId;
                                if (bmp == null) {
                                    textureId = 0;
                                } else {
                                    textureId = GlUtil.createTexture(bmp);
                                    bmp.recycle();
                                }
                                Integer texId = textureId;
                                atlasTextures.put(texture, texId);
                                cached2 = texId;
                            }
                            int textureId = ((Number) cached2).intValue();
                            if (textureId != 0) {
                                GLES20.glViewport(0, 0, frameWidth, frameHeight);
                                GLES20.glUseProgram(atlas.program);
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                                GLES20.glUniform1i(atlas.textureUniform, 0);
                                GLES20.glUniform4f(atlas.rectUniform, box[0], box[1], box[2], box[3]);
                                GLES20.glUniform1f(atlas.alphaUniform, alpha);
                                GLES20.glEnable(GLES20.GL_BLEND);
                                // Additive blending adds the overlay colors on top of the
                                // transition already drawn.
                                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
                                GLES20.glEnableVertexAttribArray(posLocation);
                                GLES20.glVertexAttribPointer(atlas.positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
                                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                                GLES20.glDisableVertexAttribArray(posLocation);
                                GLES20.glDisable(GLES20.GL_BLEND);
                                GlUtil.checkGlError("overlay atlas draw");
                            }
                        }
                        idx = nextIdx;
                    }
                }
            } else {
                // Transitions without poses draw through one TextLayer per layer key, which takes
                // the blend, pivot and scale from the frame state.
                HashMap textLayersLocal = this.textLayers;
                Object cachedText = textLayersLocal.get(layerKey);
                if (cachedText == null) {
                    cachedText = new TextLayer(loader.resolve(layerKey), hasExtras);
                    textLayersLocal.put(layerKey, cachedText);
                }
                ((TextLayer) cachedText).draw(fromTexture, toTexture, frameState.blend, this.width, this.height, frameState.pivot, frameState.scale);
            }
            // Only the two clips of the transition count as active. Every other cached renderer is
            // subject to the keep limits in evictStaleEntries.
            this.evictStaleEntries(kotlin.collections.SetsKt.setOf(new Integer[]{fromIndex, toIndex}));
        } else {
            // The single-clip path always uses the primary fade buffer and relight slot 0.
            int fromTexture = this.renderLayer(fromIndex, presentationTimeUs, buffer);
            if (frameCompositor != null) {
                frameCompositor.beginRender();
            } else {
                this.bindDefaultFramebuffer(true);
            }
            this.glowRenderer.draw(fromTexture, frameWidth, frameHeight);
            this.evictStaleEntries(kotlin.collections.SetsKt.setOf(fromIndex));
        }

        // Sprites, groups and scene layers are timed in seconds from this value; 2,500,000 us
        // becomes 2.5 s.
        float timeSeconds = presentationTimeUs / 1E06F;
        ShaderConfig overlayFrame = this.currentConfig;
        OverlayShader overlay = this.overlayShader;
        // The overlay needs an effect config, its shader and an offscreen composite to sample.
        // Without a compositor the clips are already on screen and this pass is skipped.
        if (overlayFrame != null && overlay != null && frameCompositor != null) {
            this.bindDefaultFramebuffer(true);
            // The compositor's first texture holds the frame composited above.
            int sourceTexture = ((int[]) frameCompositor.values)[0];
            int positionLoc = overlay.positionLocation;
            GLES20.glViewport(0, 0, frameWidth, frameHeight);
            GLES20.glUseProgram(overlay.program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
            GLES20.glUniform1i(overlay.textureUniform, 0);
            // The config's grade, shiftPx and gradeOffset feed the color matrix, scale and bias
            // uniforms. The texel size is one pixel in texture coordinates, so 1080 wide gives
            // 1/1080.
            GLES20.glUniformMatrix4fv(overlay.colorMatrixUniform, 1, true, overlayFrame.grade, 0);
            GLES20.glUniform4fv(overlay.colorScaleUniform, 1, overlayFrame.shiftPx, 0);
            GLES20.glUniform4fv(overlay.colorBiasUniform, 1, overlayFrame.gradeOffset, 0);
            GLES20.glUniform2f(overlay.texelSizeUniform, 1.0f / frameWidth, 1.0f / frameHeight);
            GLES20.glUniform3f(overlay.adjustUniform, overlayFrame.scanGap, overlayFrame.scanThickness, overlayFrame.scanOpacity);
            String maskPath = overlayFrame.lut;
            // The mask decode and bind below happen with unit 1 active, so the clip texture on
            // unit 0 stays bound.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // The mask texture is decoded only when the path differs from the last one loaded. The
            // old texture is deleted only after the new decode succeeds. If decoding fails, the
            // previous texture and path stay as they were, and the next frame tries again.
            if (maskPath != null && !maskPath.equals(overlay.maskPath)) {
                Bitmap maskBitmap = BitmapFactory.decodeFile(maskPath);
                if (maskBitmap != null) {
                    int oldMask = overlay.maskTexture;
                    if (oldMask != 0) {
                        GLES20.glDeleteTextures(1, new int[]{oldMask}, 0);
                    }
                    overlay.maskTexture = GlUtil.createTexture(maskBitmap);
                    maskBitmap.recycle();
                    overlay.maskPath = maskPath;
                }
            }
            // The mask is used only when the config names a path and some mask texture exists.
            boolean useMask = maskPath != null && overlay.maskTexture != 0;
            GLES20.glUniform1f(overlay.useMaskUniform, useMask ? 1.0f : 0.0f);
            if (useMask) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlay.maskTexture);
                GLES20.glUniform1i(overlay.maskSamplerUniform, 1);
                int maskMatrixLoc = overlay.maskMatrixUniform;
                float[] matrix = overlayFrame.lutMatrix;
                // A config without lutMatrix falls back to OverlayShader.defaultMaskMatrix.
                GLES20.glUniformMatrix3fv(maskMatrixLoc, 1, true, matrix == null ? OverlayShader.defaultMaskMatrix : matrix, 0);
            }
            GLES20.glEnableVertexAttribArray(positionLoc);
            GLES20.glVertexAttribPointer(overlay.positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLoc);
            // Unit 0 is made active again so later binds in the sprite pass go to the unit they
            // expect.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            FrameAnimation animation = this.activeAnimation;
            if (animation != null) {
                int[] textures = animation.textures;
                ShaderConfig frameConfig = animation.config;
                // Sprite textures are loaded once per animation. A sprite that fails to decode
                // leaves its slot at 0 and is skipped on every draw.
                if (!animation.loaded) {
                    animation.loaded = true;
                    int spriteCount = frameConfig.layers.size();
                    for (int i3 = 0; i3 < spriteCount; i3++) {
                        String spritePath = ((SpriteLayer) frameConfig.layers.get(i3)).path;
                        Bitmap spriteBitmap = BitmapFactory.decodeFile(spritePath);
                        if (spriteBitmap != null) {
                            textures[i3] = GlUtil.createTexture(spriteBitmap);
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i3]);
                            // Repeat wrapping lets the time-based offsets scroll the texture
                            // endlessly instead of clamping at its edges.
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
                            spriteBitmap.recycle();
                        }
                    }
                }

                int spriteCount = frameConfig.layers.size();
                for (int i4 = 0; i4 < spriteCount; i4++) {
                    SpriteLayer sprite = (SpriteLayer) frameConfig.layers.get(i4);
                    // Slot i of textures matches layer i of the config, so the layer order decides
                    // draw order.
                    if (textures[i4] != 0) {
                        String groupName = sprite.group;
                        if (groupName != null) {
                            // Sprites of a group take turns; only the current one is drawn
                            List group = (List) animation.groups.get(groupName);
                            if (group == null) continue;
                            int index = group.indexOf(i4);
                            // The frame counter is truncated, then floorMod maps it into the
                            // group. With a group of three, a frame rate of 2 and 2.7 s, frame 5
                            // gives 5 mod 3 = 2, so the third member draws. floorMod stays
                            // non-negative for negative times.
                            int frame = (int) (sprite.frameRate * timeSeconds);
                            if (index != Math.floorMod(frame, group.size())) continue;
                        }
                        SpriteShader drawShader = animation.shader;
                        int texture = textures[i4];
                        // The scroll offset grows linearly with time and is passed as a fraction
                        // of the animation size. A speedX of 100 at 2 s over a 1000-pixel width
                        // shifts the texture by 0.2, wrapped by the repeat mode.
                        float x = sprite.speedX * timeSeconds;
                        int width = animation.width;
                        float y = sprite.speedY * timeSeconds;
                        int height = animation.height;
                        float opacity = sprite.opacity;
                        GLES20.glViewport(0, 0, width, height);
                        GLES20.glUseProgram(drawShader.program);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                        GLES20.glUniform1i(drawShader.textureUniform, 0);
                        GLES20.glUniform2f(drawShader.offsetUniform, x / width, y / height);
                        GLES20.glUniform1f(drawShader.opacityUniform, opacity);
                        // Sprites blend over the graded frame by their own alpha.
                        GLES20.glEnable(GLES20.GL_BLEND);
                        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        int loc = drawShader.positionLocation;
                        GLES20.glEnableVertexAttribArray(loc);
                        GLES20.glVertexAttribPointer(drawShader.positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                        GLES20.glDisableVertexAttribArray(loc);
                        GLES20.glDisable(GLES20.GL_BLEND);
                    }
                }
            }
        } else if (frameCompositor != null) {
            this.bindDefaultFramebuffer(true);
            TextureBlitter glow = this.auxGlow;
            if (glow != null) {
                glow.draw(((int[]) frameCompositor.values)[0], frameWidth, frameHeight);
            }
        }

        // Scene layers draw last, over the screen. Before that, two mask kinds are prepared only
        // when some sequence, layer or matte track is active at this time.
        SceneRenderer sceneRenderer = this.layerSet;
        if (sceneRenderer != null) {
            boolean primaryMaskNeeded = false;
            for (FrameSequence sequence : (Iterable<FrameSequence>) sceneRenderer.sequences) {
                // A masked sequence counts for the primary mask only when it is not matted and
                // sceneRenderer.frameIndex gives a non-negative result for this time.
                if (sequence.masked && !sequence.matted && sceneRenderer.frameIndex(sequence, timeSeconds) >= 0) {
                    primaryMaskNeeded = true;
                    break;
                }
            }
            if (!primaryMaskNeeded) {
                // Layers use a half-open time window, so a layer ending at 3.0 s is inactive at
                // exactly 3.0 s.
                for (Layer layer : (Iterable<Layer>) sceneRenderer.layers) {
                    if (layer.masked && timeSeconds >= layer.startTime && timeSeconds < layer.endTime) {
                        primaryMaskNeeded = true;
                        break;
                    }
                }
            }

            int backgroundTexture = 0;
            // Masks are built from one clip only, so transition frames pass 0 for every mask
            // texture.
            if (primaryMaskNeeded && !frameState.isBlended()) {
                int layerSize = this.layerCacheSize;
                int tileSize = this.tileCacheSize;
                HashMap symbols = this.programCache;
                String maskPath2 = ((LayerSpec) timeline.clips.get(fromIndex)).maskPath;
                Symbol symbol;
                // containsKey separates an unseen path from one whose load gave null. Both
                // outcomes are cached, so a missing mask costs one load only.
                if (maskPath2 == null) {
                    symbol = null;
                } else if (symbols.containsKey(maskPath2)) {
                    symbol = (Symbol) symbols.get(maskPath2);
                } else {
                    symbol = MaskLoader.load(maskPath2);
                    symbols.put(maskPath2, symbol);
                }
                if (symbol != null) {
                    // The mask frame is looked up at the clip's source time, the same time the
                    // clip renderer draws.
                    SymbolFrame frame = symbol.frameAt(timeline.toSourceTime(presentationTimeUs, fromIndex));
                    if (frame != null) {
                        LayerSpec clip = (LayerSpec) timeline.clips.get(fromIndex);
                        float clipProgress = timeline.getClipProgress(presentationTimeUs, fromIndex);
                        List effectList = timeline.getEffectsAt(fromIndex);
                        float[] activeEffect;
                        if (effectList != null && !effectList.isEmpty()) {
                            // The effect keyframe is chosen by clip progress, as in renderLayer.
                            // With four keyframes and a progress of 0.5, (3*0.5) truncates to 1.
                            activeEffect = (float[]) effectList.get(MathUtil.clampInt((int) ((effectList.size() - 1) * clipProgress), 0, effectList.size() - 1));
                        } else {
                            activeEffect = null;
                        }
                        float offsetX = getOffsetForLayer(fromIndex, activeEffect, true);
                        float offsetY = getOffsetForLayer(fromIndex, activeEffect, false);
                        // The layer renderer's transform is taken with the same offsets used to
                        // draw the clip, so the mask lines up with the clip image.
                        float[] transform = getLayerRenderer(fromIndex).transformFor(offsetX, offsetY);
                        MaskWindowRenderer maskWindow = this.primaryMask;
                        if (maskWindow == null) {
                            maskWindow = new MaskWindowRenderer(this.tileCacheSize, false, this.layerCacheSize);
                            this.primaryMask = maskWindow;
                        }
                        float symbolWidth = symbol.width;
                        float symbolHeight = symbol.height;
                        // Scale is the transform's first two values over the mask size. Offset is
                        // the pixel center shifted by the mask origin, over the mask size, minus
                        // one half. With transform[2] = 10, originX 0 and a width of 100, the x
                        // offset is 10.5/100 - 0.5 = -0.395.
                        int tex = maskWindow.render(frame, transform[0] / symbolWidth, transform[1] / symbolHeight,
                                (transform[2] + 0.5f - symbol.originX) / symbolWidth - 0.5f,
                                (transform[3] + 0.5f - symbol.originY) / symbolHeight - 0.5f);
                        // The mask gets the same fade as its clip, with the same progress,
                        // duration in seconds and zoom, so both move together.
                        if (!clip.isVideo && !clip.holdStill) {
                            HashMap fades = this.fadeCache;
                            Integer key = fromIndex;
                            Object fadePass = fades.get(key);
                            if (fadePass == null) {
                                fadePass = new FadePass(tileSize, layerSize);
                                fades.put(key, fadePass);
                            }
                            tex = ((FadePass) fadePass).apply(tex, fromIndex, clipProgress, clip.durationMs / 1000.0f, clip.zoomIntensity);
                        }
                        // The mask gets the clip's effect gradient, from its own per-clip
                        // GradientLayer at mask size.
                        if (activeEffect != null) {
                            HashMap glows = this.glowCache;
                            Integer key = fromIndex;
                            Object glowPass = glows.get(key);
                            if (glowPass == null) {
                                glowPass = new GradientLayer(tileSize, layerSize);
                                glows.put(key, glowPass);
                            }
                            GradientLayer gradient = (GradientLayer) glowPass;
                            float[] extras = activeEffect;
                            // Entries 10 to 13 are zeroed on a copy, so the timeline's own array
                            // is unchanged. A 12-float effect gets entries 10 and 11 set to 0;
                            // effects of 10 floats or fewer are used as they are.
                            if (extras.length > 10) {
                                extras = Arrays.copyOf(extras, extras.length);
                                int stop = Math.min(extras.length, 14);
                                for (int j = 10; j < stop; j++) {
                                    extras[j] = 0.0f;
                                }
                            }
                            tex = gradient.apply(tex, extras);
                        }
                        // A zero result from the chain still means the scene gets no primary mask.
                        backgroundTexture = tex;
                    }
                }
            }

            boolean secondaryMaskNeeded = false;
            for (FrameSequence sequence : (Iterable<FrameSequence>) sceneRenderer.sequences) {
                // Matted sequences need the secondary mask whenever they have a frame at this
                // time.
                if (sequence.matted && sceneRenderer.frameIndex(sequence, timeSeconds) >= 0) {
                    secondaryMaskNeeded = true;
                    break;
                }
            }
            if (!secondaryMaskNeeded) {
                for (Matte track : (Iterable<Matte>) sceneRenderer.mattes) {
                    // Matte opacity is sampled at the frame nearest to scale times seconds.
                    // Indices outside the array read as 0, and an opacity above 0.004 counts as
                    // visible.
                    int frameIndex = kotlin.math.MathKt.roundToInt(sceneRenderer.scale * timeSeconds);
                    float amplitude;
                    if (frameIndex >= 0 && frameIndex < track.opacity.length) {
                        amplitude = track.opacity[frameIndex];
                    } else {
                        amplitude = 0.0f;
                    }
                    if (amplitude > 0.004f) {
                        secondaryMaskNeeded = true;
                        break;
                    }
                }
            }

            ObjectPair textures = null;
            // Secondary masks use the full-size mask targets and exist only for video clips with a
            // videoMaskPath.
            if (secondaryMaskNeeded && !frameState.isBlended()) {
                HashMap symbols = this.symbolCache;
                int layerSize = this.fullLayerCacheSize;
                int frameSize = this.fullCacheSize;
                LayerSpec clip = (LayerSpec) timeline.clips.get(fromIndex);
                // Still clips never produce secondary masks, even when a matte is active.
                if (clip.isVideo) {
                    String maskPath2 = clip.videoMaskPath;
                    if (maskPath2 != null) {
                        Symbol symbol = (Symbol) symbols.get(maskPath2);
                        // Only successful loads are stored here, so a missing mask file is loaded
                        // again each frame that needs it.
                        if (symbol == null) {
                            symbol = MaskLoader.load(maskPath2);
                            if (symbol != null) {
                                symbols.put(maskPath2, symbol);
                            }
                        }
                        if (symbol != null) {
                            SymbolFrame frame = symbol.frameAt(timeline.toSourceTime(presentationTimeUs, fromIndex));
                            if (frame != null) {
                                float clipProgress = timeline.getClipProgress(presentationTimeUs, fromIndex);
                                List effectList = timeline.getEffectsAt(fromIndex);
                                float[] activeEffect;
                                if (effectList != null && !effectList.isEmpty()) {
                                    activeEffect = (float[]) effectList.get(MathUtil.clampInt((int) (clipProgress * (effectList.size() - 1)), 0, effectList.size() - 1));
                                } else {
                                    activeEffect = null;
                                }
                                float offsetX = getOffsetForLayer(fromIndex, activeEffect, true);
                                float offsetY = getOffsetForLayer(fromIndex, activeEffect, false);
                                float[] transform = getLayerRenderer(fromIndex).transformFor(offsetX, offsetY);
                                float symbolWidth = symbol.width;
                                float tx = transform[0] / symbolWidth;
                                float symbolHeight = symbol.height;
                                float ty = transform[1] / symbolHeight;
                                float sx = (transform[2] + 0.5f - symbol.originX) / symbolWidth - 0.5f;
                                float sy = (transform[3] + 0.5f - symbol.originY) / symbolHeight - 0.5f;
                                // The two mask windows differ only in the boolean passed at
                                // construction and render the same frame with the same transform.
                                MaskWindowRenderer maskA = this.secondaryMask;
                                if (maskA == null) {
                                    maskA = new MaskWindowRenderer(this.fullCacheSize, false, this.fullLayerCacheSize);
                                    this.secondaryMask = maskA;
                                }
                                MaskWindowRenderer maskB = this.tertiaryMask;
                                if (maskB == null) {
                                    maskB = new MaskWindowRenderer(frameSize, true, layerSize);
                                    this.tertiaryMask = maskB;
                                }
                                // Both masks use the same scale and offset as the primary mask
                                // computation above.
                                int texA = maskA.render(frame, tx, ty, sx, sy);
                                int texB = maskB.render(frame, tx, ty, sx, sy);
                                // Both secondary masks get the same gradient values. Unlike the
                                // primary path, there is no fade step here, since these masks only
                                // exist for video clips.
                                float[] extras = activeEffect;
                                if (extras != null) {
                                    if (extras.length > 10) {
                                        extras = Arrays.copyOf(extras, extras.length);
                                        int stop = Math.min(extras.length, 14);
                                        for (int j = 10; j < stop; j++) {
                                            extras[j] = 0.0f;
                                        }
                                    }
                                    HashMap maskCacheB = this.symbolCacheB;
                                    Integer key = fromIndex;
                                    Object maskGradientB = maskCacheB.get(key);
                                    if (maskGradientB == null) {
                                        maskGradientB = new GradientLayer(frameSize, layerSize);
                                        maskCacheB.put(key, maskGradientB);
                                    }
                                    texA = ((GradientLayer) maskGradientB).apply(texA, extras);
                                    HashMap maskCacheC = this.symbolCacheC;
                                    Integer key2 = fromIndex;
                                    Object maskGradientC = maskCacheC.get(key2);
                                    if (maskGradientC == null) {
                                        maskGradientC = new GradientLayer(frameSize, layerSize);
                                        maskCacheC.put(key2, maskGradientC);
                                    }
                                    texB = ((GradientLayer) maskGradientC).apply(texB, extras);
                                }
                                // The pair holds texture ids in the order of the two mask windows.
                                textures = new ObjectPair(texA, texB);
                            }
                        }
                    }
                }
            }

            // Rebinding the window framebuffer without clearing undoes the bindings made by the
            // mask and gradient passes and keeps the composite under the scene.
            if (backgroundTexture != 0 || textures != null) {
                this.bindDefaultFramebuffer(false);
            }
            // Missing masks are passed as texture 0.
            sceneRenderer.draw(timeSeconds, this.width, this.height, backgroundTexture,
                    textures != null ? ((Number) textures.first).intValue() : 0,
                    textures != null ? ((Number) textures.second).intValue() : 0);
        }
    }

    /**
     * Returns a clip's base offset plus an optional effect offset. vertical=true reads effect
     * entry 8 and adds the clip's offsetX; false reads entry 9 and adds offsetY. A 9-float effect
     * supplies entry 8 only, so the other axis gets just the clip offset.
     */
    public final float getOffsetForLayer(int index, float[] effect, boolean vertical) {
        LayerSpec spec = (LayerSpec) timeline.clips.get(index);
        int effectIndex = vertical ? 8 : 9;
        float offset = effect != null && effect.length > effectIndex ? effect[effectIndex] : 0.0f;
        return offset + (vertical ? spec.offsetX : spec.offsetY);
    }

    /**
     * Deletes every GL object this renderer created or cached, including the textures and programs
     * of the SceneRenderer passed in. It must run on the thread whose GL context made them.
     */
    public final void releaseResources() {
        LinkedHashMap renderers = this.textureCache;
        for (LayerRenderer renderer : (Collection<LayerRenderer>) renderers.values()) {
            renderer.release();
        }
        // Clip renderers are released before the map is cleared, so the next drawFrame creates
        // fresh ones through getLayerRenderer.
        renderers.clear();

        HashMap textLayersLocal = this.textLayers;
        for (TextLayer layer : (Collection<TextLayer>) textLayersLocal.values()) {
            layer.release();
        }

        HashMap quadPrograms = this.shaderCache;
        for (QuadRenderProgram program : (Collection<QuadRenderProgram>) quadPrograms.values()) {
            GLES20.glDeleteProgram(program.program);
        }

        HashMap gradients = this.gradientCache;
        for (GradientLayer layer : (Collection<GradientLayer>) gradients.values()) {
            layer.release();
        }

        // Primary symbols may be cached as null, hence the null check before release.
        HashMap primarySymbols = this.programCache;
        for (Symbol symbol : (Collection<Symbol>) primarySymbols.values()) {
            if (symbol != null) {
                symbol.release();
            }
        }
        primarySymbols.clear();

        MaskWindowRenderer primary = this.primaryMask;
        if (primary != null) {
            primary.release();
        }
        this.primaryMask = null;

        HashMap fades = this.fadeCache;
        for (FadePass layer : (Collection<FadePass>) fades.values()) {
            layer.release();
        }
        fades.clear();

        HashMap glows = this.glowCache;
        for (GradientLayer layer : (Collection<GradientLayer>) glows.values()) {
            layer.release();
        }
        glows.clear();

        HashMap secondarySymbols = this.symbolCache;
        for (Symbol symbol : (Collection<Symbol>) secondarySymbols.values()) {
            if (symbol != null) {
                symbol.release();
            }
        }
        secondarySymbols.clear();

        MaskWindowRenderer secondary = this.secondaryMask;
        if (secondary != null) {
            secondary.release();
        }
        this.secondaryMask = null;

        MaskWindowRenderer tertiary = this.tertiaryMask;
        if (tertiary != null) {
            tertiary.release();
        }
        this.tertiaryMask = null;

        HashMap secondaryGradients = this.symbolCacheB;
        for (GradientLayer layer : (Collection<GradientLayer>) secondaryGradients.values()) {
            layer.release();
        }
        secondaryGradients.clear();

        HashMap tertiaryGradients = this.symbolCacheC;
        for (GradientLayer layer : (Collection<GradientLayer>) tertiaryGradients.values()) {
            layer.release();
        }
        tertiaryGradients.clear();

        // Each relight slot owns five targets and two programs. The slots are cleared so
        // renderLayer builds new passes on next use.
        RelightRenderer[] lightPassArray = this.lightPasses;
        for (RelightRenderer pass : lightPassArray) {
            if (pass != null) {
                pass.matteTarget.release();
                pass.blurTargetA.release();
                pass.blurTargetB.release();
                pass.smallTargetA.release();
                pass.smallTargetB.release();
                GLES20.glDeleteProgram(pass.program);
                GLES20.glDeleteProgram(pass.blurProgram);
            }
        }
        Arrays.fill(lightPassArray, 0, lightPassArray.length, null);

        MaskWindowRenderer renderer = this.maskRenderer;
        if (renderer != null) {
            renderer.release();
        }
        this.maskRenderer = null;

        // Atlas textures cached as 0 were never created and are skipped.
        Atlas atlas = (Atlas) this.lazySettings.getValue();
        HashMap atlasTextures = atlas.textures;
        for (Object textureValue : atlasTextures.values()) {
            int textureId = ((Number) textureValue).intValue();
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
        }
        atlasTextures.clear();
        GLES20.glDeleteProgram(atlas.program);

        // These three maps are cleared only here, after their contents were released above.
        textLayersLocal.clear();
        quadPrograms.clear();
        gradients.clear();
        this.glowRenderer.release();
        this.fadeBuffer.release();
        this.secondaryFadeBuffer.release();

        OverlayShader overlay = this.overlayShader;
        if (overlay != null) {
            int maskTexture = overlay.maskTexture;
            if (maskTexture != 0) {
                GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            }
            GLES20.glDeleteProgram(overlay.program);
        }

        LinkedHashMap animations = this.animationCache;
        for (FrameAnimation animation : (Collection<FrameAnimation>) animations.values()) {
            animation.release();
        }
        animations.clear();
        this.activeAnimation = null;

        TextureBlitter glow = this.auxGlow;
        if (glow != null) {
            glow.release();
        }

        TextureFlipProgram background = this.backgroundLayer;
        if (background != null) {
            int handle = background.handle;
            if (handle != 0) {
                GLES20.glDeleteTextures(1, new int[]{handle}, 0);
            }
            GLES20.glDeleteProgram(background.program);
        }

        KeyFrameBuffer frameCompositor = this.compositor;
        if (frameCompositor != null) {
            frameCompositor.release();
        }

        // The scene's textures, programs and optional passes are deleted here. The optional passes
        // are set to null on the SceneRenderer itself.
        SceneRenderer scene = this.layerSet;
        if (scene != null) {
            for (FrameSequence sequence : (ArrayList<FrameSequence>) scene.sequences) {
                int[] textures = sequence.textures;
                if (textures.length == 0) continue;
                GLES20.glDeleteTextures(textures.length, textures, 0);
            }
            for (Layer layer : (ArrayList<Layer>) scene.layers) {
                int[] textures = layer.textures;
                if (textures.length != 0) {
                    GLES20.glDeleteTextures(textures.length, textures, 0);
                }
                int maskTexture = layer.highlightTexture;
                if (maskTexture != 0) {
                    GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
                }
            }
            GLES20.glDeleteProgram(scene.quadRenderer.program);
            GLES20.glDeleteProgram(scene.textureProgram.programId);
            MatteCompositor matte = scene.compositor;
            if (matte != null) {
                matte.release();
                GLES20.glDeleteProgram(matte.matteProgram);
                GLES20.glDeleteProgram(matte.blurProgram);
                GLES20.glDeleteProgram(matte.compositeProgram);
            }
            scene.compositor = null;
            ExtraPass extraPass = scene.framebufferPool;
            if (extraPass != null) {
                extraPass.release();
                GLES20.glDeleteProgram(extraPass.blurProgram);
            }
            scene.framebufferPool = null;
            PaneProgram paneProgram = scene.shadowProgram;
            if (paneProgram != null) {
                GLES20.glDeleteProgram(paneProgram.programId);
            }
            scene.shadowProgram = null;
        }
    }

    /**
     * Releases clip renderers that are not in activeKeys, beyond a small keep limit. The walk goes
     * over a snapshot of the entries in reverse, and the first inactive renderers met are kept: up
     * to two AnimatedLayer and four others when cacheEnabled. With six inactive still renderers,
     * four are kept and two are released.
     */
    public final void evictStaleEntries(Set activeKeys) {
        LinkedHashMap renderers = this.textureCache;
        // The copy lets entries be removed from the map during the walk without a
        // ConcurrentModificationException on the live entry set.
        List entries = CollectionsKt.toList(renderers.entrySet());
        Iterator iterator = new IteratorWrapper(entries).iterator();
        int imageCount = 0;
        int gifCount = 0;

        // Walk from the most recently used entry and keep a few inactive renderers when caching
        while (true) {
            ListIterator reverse = ((ReversedListIterator) iterator).delegate;
            if (!reverse.hasPrevious()) {
                return;
            }
            Map.Entry entry = (Map.Entry) reverse.previous();
            // Renderers used by the current frame are never released and do not count toward the
            // limits.
            if (activeKeys.contains(entry.getKey())) continue;

            boolean isAnimation = entry.getValue() instanceof AnimatedLayer;
            int currentCount = isAnimation ? gifCount : imageCount;
            // With caching off every limit is 0, so each inactive renderer is released at once.
            int maxCount = !cacheEnabled ? 0 : (isAnimation ? 2 : 4);
            if (currentCount < maxCount) {
                if (isAnimation) {
                    gifCount++;
                } else {
                    imageCount++;
                }
            } else {
                ((LayerRenderer) entry.getValue()).release();
                renderers.remove(entry.getKey());
            }
        }
    }

    /**
     * Returns the texture for one clip at a time. The clip renderer draws the frame at its source
     * time with the effect offsets. An optional relight pass shades it, with mask-based shadows.
     * Stills not marked holdStill then get the fade in passBuffer, and the effect keyframe's
     * gradient is applied last. The returned texture belongs to a pass target and stays valid only
     * until that pass draws again.
     */
    public final int renderLayer(int layerIndex, long presentationTimeUs, FadePass passBuffer) {
        LayerSpec clip = (LayerSpec) this.timeline.clips.get(layerIndex);
        float clipProgress = this.timeline.getClipProgress(presentationTimeUs, layerIndex);
        List effectList = this.timeline.getEffectsAt(layerIndex);
        float[] activeEffect = null;
        if (effectList != null && !effectList.isEmpty()) {
            // The effect keyframe is chosen by clip progress. With four keyframes, a progress of
            // 0.75 gives (int)(3*0.75) = 2.
            int selected = MathUtil.clampInt((int) ((effectList.size() - 1) * clipProgress), 0, effectList.size() - 1);
            activeEffect = (float[]) effectList.get(selected);
        }

        float offsetX = getOffsetForLayer(layerIndex, activeEffect, true);
        float offsetY = getOffsetForLayer(layerIndex, activeEffect, false);
        // getLayerRenderer creates the renderer on first use and marks it recently used for
        // evictStaleEntries.
        int textureId = getLayerRenderer(layerIndex).renderFrame(
                this.timeline.toSourceTime(presentationTimeUs, layerIndex),
                offsetX,
                offsetY
        );

        // Each side of a blend passes its own FadePass, and that choice also selects the
        // RelightRenderer slot. Without separate slots, the second renderLayer call would redraw into
        // the same relight target and overwrite the texture returned for the first side before the
        // two are composited.
        int passIndex = passBuffer == secondaryFadeBuffer ? 1 : 0;

        // This is the same clip as clip above.
        LayerSpec layer = (LayerSpec) this.timeline.clips.get(layerIndex);
        ReelTimeline timeline = this.timeline;
        long sourceTimeUs = timeline.toSourceTime(presentationTimeUs, layerIndex);
        List cachedItems = timeline.cachedItems;

        // Shading ranges come from cachedItems when it has an entry for this clip, otherwise from
        // the clip itself. The first half-open range that contains the source time decides the shading.
        List ranges = null;
        if (cachedItems != null) {
            ranges = (List) CollectionsKt.getOrNull(cachedItems, layerIndex);
        }
        // The clip's own shadingRanges are the fallback when cachedItems is absent or has no entry
        // at this index.
        if (ranges == null) {
            LayerSpec spec = (LayerSpec) CollectionsKt.elementAt(timeline.clips, layerIndex);
            ranges = spec != null ? spec.shadingRanges : null;
        }
        Shading shading = null;
        if (ranges != null) {
            TimeSpan region = null;
            for (Object candidateItem : (Iterable) ranges) {
                TimeSpan candidate = (TimeSpan) candidateItem;
                if (sourceTimeUs >= candidate.startUs && sourceTimeUs < candidate.endUs) {
                    region = candidate;
                    break;
                }
            }
            if (region != null) {
                shading = region.shading;
            }
        }

        // Without shading, the frame goes on unchanged to the fade and gradient steps.
        if (shading != null) {
            String maskPath = layer.videoMaskPath;
            int maskTexture = 0;
            // A shadow mask is needed only when the shading casts shadows and the clip has a video
            // mask.
            boolean useSymbol = shading.castShadows && maskPath != null;

            if (useSymbol) {
                // This cache is shared with the secondary masks in drawFrame, so a path loaded
                // here is reused there.
                Symbol symbol = (Symbol) symbolCache.get(maskPath);
                if (symbol == null) {
                    symbol = MaskLoader.load(maskPath);
                    if (symbol != null) {
                        symbolCache.put(maskPath, symbol);
                    } else {
                        symbol = null;
                    }
                }
                SymbolFrame frame = symbol == null ? null : symbol.frameAt(this.timeline.toSourceTime(presentationTimeUs, layerIndex));
                if (symbol != null && frame != null) {
                    float[] transform = getLayerRenderer(layerIndex).transformFor(offsetX, offsetY);
                    MaskWindowRenderer maskWindow = maskRenderer;
                    if (maskWindow == null) {
                        maskWindow = new MaskWindowRenderer(fullCacheSize, false, this.fullLayerCacheSize);
                        maskRenderer = maskWindow;
                    }
                    float symbolWidth = symbol.width;
                    float symbolHeight = symbol.height;
                    float tx = transform[0] / symbolWidth;
                    float ty = transform[1] / symbolHeight;
                    // Same scale and offset mapping as the masks in drawFrame, so the shadow lines
                    // up with the clip.
                    float sx = (transform[2] + 0.5f - symbol.originX) / symbolWidth - 0.5f;
                    float sy = (transform[3] + 0.5f - symbol.originY) / symbolHeight - 0.5f;
                    maskTexture = maskWindow.render(frame, tx, ty, sx, sy);
                }
            }

            // The slot is chosen by which FadePass the caller passed. Each slot's pass is sized to
            // the full frame on first use.
            RelightRenderer relightPass = lightPasses[passIndex];
            if (relightPass == null) {
                relightPass = new RelightRenderer(this.width, this.height);
                lightPasses[passIndex] = relightPass;
            }
            int positionLoc = relightPass.aPosLocation;
            ArrayList paramLocations = relightPass.lightLocations;
            KeyFrameBuffer baseBuffer = relightPass.matteTarget;
            KeyFrameBuffer blurBuffer = relightPass.blurTargetB;
            int passHeight = relightPass.height;
            int passWidth = relightPass.width;

            // A mask texture of 0 means the mask load or its frame was missing, and the pass then
            // runs without shadows.
            boolean hasShadow = maskTexture != 0 && shading.castShadows;
            if (hasShadow) {
                // Two separable blurs of the mask: a wide one and a narrow one
                KeyFrameBuffer blurH = relightPass.blurTargetA;
                float resX = relightPass.blurWidth;
                // The first blur pair spreads the mask widely. It runs horizontally with a radius
                // of 1.2% of the blur width, then vertically, with the vertical radius scaled by
                // the frame aspect so the spread is even in both directions.
                relightPass.blurPass(blurH, maskTexture, resX * 0.012f, 1.0f / resX, 0.0f);
                KeyFrameBuffer blurV = relightPass.blurTargetB;
                int blurExtra = ((int[]) relightPass.blurTargetA.values)[0];
                float resY = relightPass.blurHeight;
                float aspectWidth = passWidth;
                float aspectHeight = passHeight;
                // The vertical step reads the horizontal result from blurTargetA and writes into
                // blurTargetB.
                relightPass.blurPass(blurV, blurExtra, 0.012f * resY * aspectWidth / aspectHeight, 0.0f, 1.0f / resY);
                // The second pair uses a fixed smaller sigma and starts from the wide blur in
                // blurTargetB, not from the raw mask. Its output ends in smallTargetB.
                float smallSigma = (float) Math.sqrt(0.0028810000512748957);
                KeyFrameBuffer smallH = relightPass.smallTargetA;
                int smallBase = ((int[]) blurBuffer.values)[0];
                float smallResX = relightPass.smallWidth;
                relightPass.blurPass(smallH, smallBase, smallSigma * smallResX, 1.0f / smallResX, 0.0f);
                KeyFrameBuffer smallV = relightPass.smallTargetB;
                int smallExtra = ((int[]) relightPass.smallTargetA.values)[0];
                float smallResY = relightPass.smallHeight;
                relightPass.blurPass(smallV, smallExtra, smallSigma * smallResY * aspectWidth / aspectHeight, 0.0f, 1.0f / smallResY);
            }

            // The relight output goes to matteTarget, whose texture replaces the clip texture
            // below.
            baseBuffer.beginRender();
            GLES20.glUseProgram(relightPass.program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(relightPass.texLocation, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // Without shadows, units 1 to 3 get the clip texture itself, so the shader always has
            // valid samplers, and the third look value of 0 marks shadows as off.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, hasShadow ? maskTexture : textureId);
            GLES20.glUniform1i(relightPass.matteLocation, 1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, hasShadow ? ((int[]) blurBuffer.values)[0] : textureId);
            GLES20.glUniform1i(relightPass.shape1Location, 2);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, hasShadow ? ((int[]) relightPass.smallTargetB.values)[0] : textureId);
            GLES20.glUniform1i(relightPass.shape2Location, 3);
            float[] colorParams = (float[]) shading.params;
            float coreValue = hasShadow ? 1.0f : 0.0f;
            float aspect = (float) passWidth / passHeight;
            // The look vector packs shading params 0 and 1, the shadow flag and the
            // width-to-height aspect of the pass.
            GLES20.glUniform4f(relightPass.lookLocation, colorParams[0], colorParams[1], coreValue, aspect);
            int paramCount = paramLocations.size();
            // Light k reads four floats starting at index 4k+4, so with three lights params must
            // hold at least 16 floats. Light 0 uses indices 4 to 7 and light 2 uses 12 to 15.
            for (int paramIndex = 0; paramIndex < paramCount; paramIndex++) {
                GLES20.glUniform4fv(((Number) paramLocations.get(paramIndex)).intValue(), 1, colorParams, paramIndex * 4 + 4);
            }
            GLES20.glEnableVertexAttribArray(positionLoc);
            GLES20.glVertexAttribPointer(relightPass.aPosLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLoc);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The window framebuffer is bound again before the fade and gradient passes run.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GlUtil.checkGlError("relight");
            // From here on the relit image stands in for the clip frame.
            textureId = ((int[]) baseBuffer.values)[0];
        }

        // Video clips and still clips marked holdStill bypass the fade pass.
        if (!clip.isVideo && !clip.holdStill) {
            // The fade pass is the one the caller chose, so transition sides stay in separate
            // targets.
            textureId = passBuffer.apply(textureId, layerIndex, clipProgress, clip.durationMs / 1000.0f, clip.zoomIntensity);
        }

        // Clips without effect keyframes skip the gradient pass.
        if (activeEffect == null) {
            return textureId;
        }

        // Gradient passes are kept per clip index at full frame size and shared by both transition
        // sides. When one clip would be on both sides its second apply would overwrite the first;
        // in practice the sides always differ.
        HashMap gradients = gradientCache;
        Integer cacheKey = layerIndex;
        Object gradientPass = gradients.get(cacheKey);
        if (gradientPass == null) {
            gradientPass = new GradientLayer(this.width, this.height);
            gradients.put(cacheKey, gradientPass);
        }
        return ((GradientLayer) gradientPass).apply(textureId, activeEffect);
    }

    /**
     * Returns the cached renderer for a clip, creating it on first request. Video clips get an
     * AnimatedLayer, given the clip duration times 1000; other clips get a StaticLayer with the
     * clip's offsets. Both are sized to the output frame, and the new renderer stays in
     * textureCache until evictStaleEntries or releaseResources releases it.
     */
    public final LayerRenderer getLayerRenderer(int layerIndex) {
        Integer cacheKey = layerIndex;
        LinkedHashMap renderers = textureCache;
        // The access-ordered get marks this index as recently used.
        LayerRenderer cachedRenderer = (LayerRenderer) renderers.get(cacheKey);
        if (cachedRenderer == null) {
            LayerSpec layer = (LayerSpec) this.timeline.clips.get(layerIndex);
            boolean isVideo = layer.isVideo;
            String texturePath = layer.path;
            Context appContext = context;
            LayerRenderer created;
            if (isVideo) {
                long durationMs = layer.durationMs * 1000L;
                int targetWidth = width;
                int targetHeight = height;
                created = new AnimatedLayer(appContext, texturePath, durationMs, targetWidth, targetHeight);
            } else {
                float offsetX = layer.offsetX;
                float offsetY = layer.offsetY;
                int targetWidth = width;
                int targetHeight = height;
                created = new StaticLayer(appContext, texturePath, targetWidth, targetHeight, offsetX, offsetY);
            }
            // The new renderer is stored under its clip index, where evictStaleEntries compares it
            // with the active indices.
            renderers.put(layerIndex, created);
            return created;
        }
        return cachedRenderer;
    }
}
