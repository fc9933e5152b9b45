/*
 * Runs ML Kit object detection, pose detection and image labeling on still image files, on one
 * frame grabbed from a video, or on a sampled run of decoded video frames. Each detected box
 * becomes seven doubles: frame index, id, center x and center y as offsets from the frame center,
 * width and height as fractions of the frame, and score. These are packed into a DetectionResult.
 * In the video path, extractVideoBoxes decodes with MediaCodec, shrinks each sampled frame to NV21
 * with yuvToBytes, and sends it to the pose detector (mode "hand") or the object detector, which
 * feed addPoseBoxes or addObjectBox. The static cancelRequested flag is cleared when a run starts
 * and checked on every loop pass. The class also acts as a Glide loader factory, a transport
 * scheduler config provider, a component factory that starts a cleaner thread, and a normalizer
 * that turns an event's "_valueToSum" text into a locale-parsed double.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.WallTimeClock;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.FutureCallback;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.ImageLabel;
import com.google.mlkit.vision.label.ImageLabeler;
import com.google.mlkit.vision.label.ImageLabeling;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;
import com.google.mlkit.vision.objects.DetectedObject;
import com.google.mlkit.vision.objects.ObjectDetection;
import com.google.mlkit.vision.objects.ObjectDetector;
import com.google.mlkit.vision.objects.ObjectDetectorOptions;
import com.google.mlkit.vision.pose.Pose;
import com.google.mlkit.vision.pose.PoseDetector;
import com.google.mlkit.vision.pose.PoseDetectorOptions;
import com.google.mlkit.vision.pose.PoseLandmark;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReelFrameAnalyzer implements Transformer, FrameReceiver, Factory, ModelLoaderFactory, FutureCallback, ResourceReleaser, ComponentFactory {
    /**
     * Shared instance; logViewEvent$callCodelessLoggingEvent uses it to normalize event bundles
     * before posting them.
     */
    public static final ReelFrameAnalyzer defaultInstance = new ReelFrameAnalyzer();
    public static final ReelFrameAnalyzer secondaryInstance = new ReelFrameAnalyzer();
    public static final ReelFrameAnalyzer tertiaryInstance = new ReelFrameAnalyzer();

    /**
     * Volatile so that a true written by another thread is seen by the decode loop in
     * extractVideoBoxes. That method resets the flag to false on entry, so a cancel set before a
     * run starts is discarded.
     */
    public static volatile boolean cancelRequested;

    // Appends one box per detected wrist (landmarks 15 and 16), sized from the distance to the matching elbow.
    public static void addPoseBoxes(int frameIndex, Pose pose, int width, int height, ArrayList list) {
        // Each pair is (wrist landmark, elbow landmark) in ML Kit PoseLandmark numbering: left
        // wrist 15 with left elbow 13, right wrist 16 with right elbow 14. The pair's position
        // becomes the id column, so the left wrist is always 0 and the right is always 1.
        ObjectPair[] pairs = new ObjectPair[2];
        pairs[0] = new ObjectPair(15, 13);
        pairs[1] = new ObjectPair(16, 14);
        int index = 0;
        for (Object item : ListUtil.listOf(pairs)) {
            int nextIndex = index + 1;
            // With only two pairs the index is 0 or 1, so this overflow guard cannot fire here.
            if (index < 0) {
                ListUtil.throwIndexOverflow();
                throw null;
            }
            ObjectPair pair = (ObjectPair) item;
            int landmarkType = ((Number) pair.first).intValue();
            int anchorType = ((Number) pair.second).intValue();
            PoseLandmark landmark = pose.getLandmark(landmarkType);
            if (landmark != null) {
                float score = landmark.score;
                PointF position = landmark.position;
                // Wrists with a score below 0.5 add nothing. Because the test is negated, a NaN
                // score is not rejected.
                if (!(score < 0.5F)) {
                    PoseLandmark anchor = pose.getLandmark(anchorType);
                    float distance;
                    // Without an elbow, the box size falls back to 12% of the frame width; for
                    // example, a width of 400 gives 48 pixels before clamping.
                    if (anchor == null) {
                        distance = width * 0.12F;
                    } else {
                        PointF anchorPosition = anchor.position;
                        float dx = position.x - anchorPosition.x;
                        float dy = position.y - anchorPosition.y;
                        distance = (float) Math.sqrt(dy * dy + dx * dx);
                    }
                    float frameWidth = width;
                    // Box side is 0.9 times the wrist-elbow distance, clamped to 5%..45% of the
                    // frame width. Example, width 400: a distance of 100 gives 90, which lies
                    // inside [20, 180]; a distance of 300 gives 270, which is clamped to 180.
                    float size = MathUtil.clampFloat(distance * 0.9F, 0.05F * frameWidth, frameWidth * 0.45F);
                    // Values are appended in the same seven-column order as addObjectBox, so
                    // consumers can read both kinds of box alike.
                    list.add(Double.valueOf(frameIndex));
                    list.add(Double.valueOf(index));
                    double widthD = width;
                    double heightD = height;
                    // Center relative to the middle of the frame, roughly -0.5..0.5; x = 300 in a
                    // 400-wide frame gives 300/400 - 0.5 = 0.25.
                    list.add(Double.valueOf(position.x / widthD - 0.5));
                    list.add(Double.valueOf(position.y / heightD - 0.5));
                    double sizeD = size;
                    // The box is square in pixels, so its two fractions differ on a non-square
                    // frame: side 90 in a 400x800 frame gives 0.225 of the width and 0.1125 of the
                    // height.
                    list.add(Double.valueOf(sizeD / widthD));
                    list.add(Double.valueOf(sizeD / heightD));
                    list.add(Double.valueOf(score));
                }
            }
            index = nextIndex;
        }
    }

    // Appends a normalized box; overrideId, when given, replaces the tracking id.
    public static void addObjectBox(int frameIndex, DetectedObject box, int width, int height, ArrayList list, Integer overrideId) {
        Rect rect = box.boundingBox;
        double frameWidth = width;
        double relativeWidth = rect.width() / frameWidth;
        double frameHeight = height;
        double relativeHeight = rect.height() / frameHeight;
        // A box with zero or negative width or height adds no values at all, so the list always
        // grows by whole seven-value rows.
        if (!(relativeWidth <= 0.0) && !(relativeHeight <= 0.0)) {
            list.add(Double.valueOf(frameIndex));
            int id;
            if (overrideId != null) {
                id = overrideId;
            } else {
                int trackingId = box.trackingId;
                Integer tracked;
                // A tracking id of -1 maps to null and then back to -1. Without an override, the
                // id written is therefore the tracking id unchanged.
                if (trackingId == -1) {
                    tracked = null;
                } else {
                    tracked = trackingId;
                }
                id = tracked != null ? tracked.intValue() : -1;
            }
            list.add(Double.valueOf(id));
            // A rect spanning x 100..300 in a 400-wide frame has exact center 200, giving 200/400
            // - 0.5 = 0.0.
            list.add(Double.valueOf(rect.exactCenterX() / frameWidth - 0.5));
            list.add(Double.valueOf(rect.exactCenterY() / frameHeight - 0.5));
            list.add(Double.valueOf(relativeWidth));
            list.add(Double.valueOf(relativeHeight));
            // Object boxes always carry a score of 1.0; the detector's confidence is not copied
            // into the row.
            list.add(Double.valueOf(1.0));
        }
    }

    /**
     * Decodes an image file at reduced size, runs single-image object detection and returns a
     * one-frame DetectionResult whose ids are the boxes' positions in the detector's list. An
     * unreadable size, a failed decode, a timeout or any other throwable yields the empty result
     * with zero frames instead of an exception; throwables are logged.
     */
    public static DetectionResult detectBoxesInImage(String str) {
        int index = 0;
        DetectionResult emptyResult = new DetectionResult(0, 0.0, 0, 0, 0, new double[0]);
        ObjectDetector objectDetector = null;
        Bitmap bitmap = null;
        ObjectDetector detector;
        DetectionResult detectionResult;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(str, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return emptyResult;
            }
            int sampleSize = 1;
            // Doubles the sample size while both sides still exceed 1440. A 4000x3000 image goes 1
            // (4000x3000), then 2 (2000x1500), and stops at 4 because 1000 is not above 1440.
            while (options.outWidth / sampleSize > 1440 && options.outHeight / sampleSize > 1440) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(str, options2);
            if (bitmap == null) {
                return emptyResult;
            }
            int readExifRotation = readExifRotation(str);
            detector = ObjectDetection.create(new ObjectDetectorOptions(1, 1, 1, false, 0.06F));
            objectDetector = detector;
            // Blocks the calling thread for up to 6 seconds. A timeout, or calling Tasks.await on
            // the main thread, throws and lands in the catch below, which returns the empty
            // result.
            List await = (List) Tasks.await(detector.detect(InputImage.fromBitmap(bitmap, readExifRotation)), 6L, TimeUnit.SECONDS);
            // For 90 or 270 degrees, width and height are swapped so that normalization uses the
            // upright image the detector was told about.
            boolean rotated = readExifRotation == 90 || readExifRotation == 270;
            int width = rotated ? bitmap.getHeight() : bitmap.getWidth();
            int height = rotated ? bitmap.getWidth() : bitmap.getHeight();
            ArrayList arrayList = new ArrayList<>(await.size() * 7);
            for (Object obj : await) {
                int nextIndex = index + 1;
                if (index < 0) {
                    ListUtil.throwIndexOverflow();
                    throw null;
                }
                DetectedObject box = (DetectedObject) obj;
                // Frame index 0 and the list position as override id, so ids run 0, 1, 2 in
                // detector order.
                addObjectBox(0, box, width, height, arrayList, index);
                index = nextIndex;
            }
            // One frame, rate 0, the upright size, and rotation 0, because the box coordinates
            // already account for the EXIF rotation.
            detectionResult = new DetectionResult(1, 0.0, width, height, 0, CollectionUtil.toDoubleArray(arrayList));
        } catch (Throwable th) {
            try {
                // The detector and bitmap are released in the finally even if logging throws, and
                // then the empty result is returned.
                io.sentry.android.core.SentryLogcatAdapter.w("ReelEngine", "boxesInImage failed", th);
            } finally {
                if (objectDetector != null) {
                    objectDetector.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            return emptyResult;
        }
        // Success path: the detector is closed and the bitmap recycled only after the result array
        // has been built from them.
        detector.close();
        bitmap.recycle();
        return detectionResult;
    }

    /**
     * Decodes the first video track and samples every step-th decoded frame, up to maxFrames
     * samples. Each sample runs pose detection (mode "hand") or object detection and calls
     * progressCallback. Returns the sample count, the measured sample rate, the rotated output
     * size, the rotation and the flat box array. A missing track, cancellation
     * (CancelledException) and any other error release all resources and propagate unchecked
     * through rethrow.
     */
    public static DetectionResult extractVideoBoxes(String str, int targetSize, int maxFrames, int minFrameStep, float threshold, String mode, ProgressCallback progressCallback) throws IOException {
        try {
            cancelRequested = false;
            // Any mode other than "hand" selects object detection; a null mode throws here, before
            // anything has been opened.
            boolean equals = mode.equals("hand");
            MediaExtractor mediaExtractor = new MediaExtractor();
            ObjectDetector objectDetector = null;
            PoseDetector poseDetector = null;
            MediaCodec mediaCodec = null;
            DetectionResult detectionResult;
            try {
                mediaExtractor.setDataSource(str);
                int trackCount = mediaExtractor.getTrackCount();
                int trackIndex = -1;
                MediaFormat mediaFormat = null;
                for (int index = 0; index < trackCount; index++) {
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(index);
                    String string = trackFormat.getString("mime");
                    // Only the first track whose MIME type starts with "video/" is used; audio and
                    // later video tracks are ignored.
                    if (string != null && string.startsWith("video/")) {
                        trackIndex = index;
                        mediaFormat = trackFormat;
                        break;
                    }
                }
                if (trackIndex < 0 || mediaFormat == null) {
                    throw new IllegalStateException(("no video track in " + str).toString());
                }
                int integer = mediaFormat.getInteger("width");
                int integer2 = mediaFormat.getInteger("height");
                if (integer <= 0 || integer2 <= 0) {
                    throw new IllegalStateException("video track has no size");
                }
                // Normalizes the rotation into 0..359; a value of -90 becomes (-90 % 360 + 360) %
                // 360 = 270.
                int rotation = mediaFormat.containsKey("rotation-degrees") ? (mediaFormat.getInteger("rotation-degrees") % 360 + 360) % 360 : 0;
                // The rotation is cleared from the decoder format and handed to the detector
                // through InputImage instead.
                mediaFormat.setInteger("rotation-degrees", 0);
                // Flexible YUV 4:2:0 output, read back through getOutputImage
                mediaFormat.setInteger("color-format", 2135033992);
                // The short side is targetSize clamped to 180..720 and made even. The long side
                // keeps the aspect ratio, is at least 16 and is also even. Example: a 1920x1080
                // track with target 360 gives height 360 and width 360*1920/1080 = 640. The long
                // multiply avoids int overflow.
                int clamp = MathUtil.clamp(targetSize, 180, 720);
                int scaledWidth;
                int scaledHeight;
                if (integer < integer2) {
                    scaledWidth = clamp / 2 * 2;
                    int longSide = (int) ((long) scaledWidth * integer2 / integer);
                    scaledHeight = (longSide >= 16 ? longSide : 16) / 2 * 2;
                } else {
                    scaledHeight = clamp / 2 * 2;
                    int longSide = (int) ((long) scaledHeight * integer / integer2);
                    scaledWidth = (longSide >= 16 ? longSide : 16) / 2 * 2;
                }
                // The scaled size is in coded orientation, while boxes are normalized by the
                // upright size; 640x360 with rotation 90 gives an output size of 360x640.
                boolean swapped = rotation == 90 || rotation == 270;
                int outputWidth = swapped ? scaledHeight : scaledWidth;
                int outputHeight = swapped ? scaledWidth : scaledHeight;
                long durationUs = mediaFormat.containsKey("durationUs") ? mediaFormat.getLong("durationUs") : 0L;
                double frameRate = mediaFormat.containsKey("frame-rate") ? mediaFormat.getInteger("frame-rate") : 30.0;
                // Estimated frame count. A 10 s track at 30 fps gives 300. A missing duration
                // counts as 1 microsecond, which rounds to 0 and is then raised to 1.
                int totalFrames = (int) ((durationUs < 1L ? 1L : durationUs) * frameRate / 1E06);
                if (totalFrames < 1) {
                    totalFrames = 1;
                }
                // Step is the ceiling of total/maxFrames, but never below minFrameStep. For 300
                // frames and maxFrames 60 that is 5; with minFrameStep 8 it becomes 8.
                int step = Math.max(minFrameStep, (totalFrames + maxFrames - 1) / (maxFrames < 1 ? 1 : maxFrames));
                if (step < 1) {
                    step = 1;
                }
                // Ceiling of total/step, used only to scale progress: 300 frames with step 8 gives
                // 38.
                int expectedSamples = (totalFrames + step - 1) / step;
                if (equals) {
                    PoseDetectorOptions.Builder builder = new PoseDetectorOptions.Builder(0);
                    builder.numThreads = 1;
                    builder.setModelPaths("mlkit_pose/pose_person_detector_f16.tflite", "mlkit_pose/pose_landmark_detector_lite_f16_inf.tflite", true);
                    PoseDetectorOptions options = new PoseDetectorOptions(builder);
                    poseDetector = new PoseDetector(MlKitContext.getInstance(), options);
                }
                if (!equals) {
                    objectDetector = ObjectDetection.create(new ObjectDetectorOptions(1, 1, 1, true, threshold));
                }
                // The track must be selected before readSampleData, or the extractor has no
                // samples to return.
                mediaExtractor.selectTrack(trackIndex);
                mediaCodec = CodecFactory.createCodec(mediaFormat, null);
                mediaCodec.start();
                // An NV21 frame holds width*height luma bytes plus half that again of interleaved
                // chroma; 640x360 gives 345600. The one buffer is reused for every sample, which
                // works because each detection is awaited before the next frame is written.
                int frameSize = scaledWidth * scaledHeight * 3 / 2;
                byte[] bArr = new byte[frameSize];
                ArrayList arrayList = new ArrayList<>(maxFrames * 7);
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                long firstTimeUs = -1L;
                int sampled = 0;
                int decoded = 0;
                boolean running = true;
                long lastTimeUs = -1L;
                boolean inputDone = false;
                // Each pass feeds at most one input buffer and drains at most one output buffer,
                // each with a 10 ms wait, so slow steps just cause more passes.
                while (running) {
                    // Checked once per pass; the exception is caught below, which releases the
                    // codec, extractor and detectors before rethrowing.
                    if (cancelRequested) {
                        throw new CancelledException();
                    }
                    if (!inputDone) {
                        int dequeueInputBuffer = mediaCodec.dequeueInputBuffer(10000L);
                        if (dequeueInputBuffer >= 0) {
                            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(dequeueInputBuffer);
                            int readSampleData = mediaExtractor.readSampleData(inputBuffer, 0);
                            // When the extractor runs dry, an empty buffer carrying the
                            // end-of-stream flag (4) is queued once, and input feeding stops.
                            if (readSampleData < 0) {
                                mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0L, 4);
                                inputDone = true;
                            } else {
                                mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, mediaExtractor.getSampleTime(), 0);
                                mediaExtractor.advance();
                            }
                        }
                    }
                    // Negative results such as try-again or format-changed are ignored; the loop
                    // simply makes another pass.
                    int dequeueOutputBuffer = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000L);
                    if (dequeueOutputBuffer >= 0) {
                        // Empty buffers, such as a bare end-of-stream buffer, are not counted in
                        // decoded, so the step applies only to frames with data.
                        if (bufferInfo.size > 0) {
                            // With step 5, decoded frames 0, 5, 10 and so on are analyzed; the
                            // others are released untouched.
                            if (decoded % step == 0) {
                                Image outputImage = mediaCodec.getOutputImage(dequeueOutputBuffer);
                                if (outputImage != null) {
                                    try {
                                        yuvToBytes(outputImage, scaledWidth, scaledHeight, bArr);
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        ByteBuffer buffer = ByteBuffer.wrap(bArr);
                                        // The rotation is passed with the image, so the detector
                                        // works upright and its coordinates match the swapped
                                        // output size used below.
                                        InputImage inputImage = new InputImage(scaledWidth, scaledHeight, buffer, rotation);
                                        InputImage.recordFormat(17, 2, elapsedRealtime, scaledHeight, scaledWidth, frameSize, rotation);
                                        if (!equals) {
                                            // Each frame waits at most 4 seconds; a timeout throws
                                            // and ends the whole run rather than skipping the
                                            // frame.
                                            Object detected = Tasks.await(objectDetector.detect(inputImage), 4L, TimeUnit.SECONDS);
                                            for (DetectedObject box : (List<DetectedObject>) detected) {
                                                // The frame index written is the sample number, not
                                                // the decoded-frame number or a timestamp.
                                                addObjectBox(sampled, box, outputWidth, outputHeight, arrayList, null);
                                            }
                                        } else {
                                            Pose pose = (Pose) Tasks.await(poseDetector.detect(inputImage), 4L, TimeUnit.SECONDS);
                                            addPoseBoxes(sampled, pose, outputWidth, outputHeight, arrayList);
                                        }
                                        // The first and last sampled presentation times are kept
                                        // to measure the real sample rate at the end.
                                        if (firstTimeUs < 0L) {
                                            firstTimeUs = bufferInfo.presentationTimeUs;
                                        }
                                        lastTimeUs = bufferInfo.presentationTimeUs;
                                        sampled++;
                                        // Progress is samples done over the estimate, capped at
                                        // 1.0 because the estimate can undercount; sample 19 of 38
                                        // reports 0.5.
                                        if (expectedSamples > 0) {
                                            double progress = (double) sampled / expectedSamples;
                                            if (progress > 1.0) {
                                                progress = 1.0;
                                            }
                                            progressCallback.invoke(progress);
                                        }
                                    } finally {
                                        // The Image is closed in the finally before its buffer is
                                        // released, even when detection throws.
                                        outputImage.close();
                                    }
                                }
                            }
                            decoded++;
                        }
                        // Every output buffer, sampled or not, goes back to the codec without
                        // rendering; otherwise the decoder would run out of buffers and stall.
                        mediaCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
                        if ((bufferInfo.flags & 4) != 0) {
                            running = false;
                        }
                        // Stops once maxFrames samples have been taken. With maxFrames of 0 or
                        // less, the loop ends after the first output buffer.
                        if (sampled >= maxFrames) {
                            running = false;
                        }
                    }
                }
                // With at least two samples and increasing timestamps, the rate is (n-1) samples
                // over the time span: 38 samples spanning 9,250,000 µs give 37e6/9.25e6 = 4.0 per
                // second. Otherwise it falls back to frameRate/step, for example 30/8 = 3.75.
                double doubleValue = sampled > 1 && lastTimeUs > firstTimeUs ? (sampled - 1) * 1E06 / (lastTimeUs - firstTimeUs) : frameRate / step;
                detectionResult = new DetectionResult(sampled, doubleValue, outputWidth, outputHeight, rotation, CollectionUtil.toDoubleArray(arrayList));
            } catch (Throwable th) {
                if (objectDetector != null) {
                    objectDetector.close();
                }
                if (poseDetector != null) {
                    poseDetector.close();
                }
                if (mediaCodec != null) {
                    try {
                        mediaCodec.stop();
                    } catch (Throwable ignored) {
                    }
                }
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
                mediaExtractor.release();
                throw th;
            }
            // Same release order on success; here the codec is known to exist, because a null
            // codec would have thrown inside the try.
            if (objectDetector != null) {
                objectDetector.close();
            }
            if (poseDetector != null) {
                poseDetector.close();
            }
            try {
                mediaCodec.stop();
            } catch (Throwable ignored) {
            }
            mediaCodec.release();
            mediaExtractor.release();
            return detectionResult;
        } catch (Throwable thrown) {
            // Passes the throwable on unchanged, checked or not, so the declared IOException is
            // not the only thing callers can receive.
            throw rethrow(thrown);
        }
    }

    /**
     * Grabs one frame at time j (microseconds) and runs object detection on it.
     * getScaledFrameAtTime with option 3 (closest frame) fits the frame within 1080x1080; if that
     * gives nothing, the closest sync frame (option 2) is taken at full size. Unlike the image
     * methods, errors are not turned into an empty result; they propagate after the retriever and
     * detector are released.
     */
    public static DetectionResult detectBoxesAtTime(long j, String str) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            ObjectDetector objectDetector = null;
            DetectionResult detectionResult;
            try {
                mediaMetadataRetriever.setDataSource(str);
                Bitmap bitmap = mediaMetadataRetriever.getScaledFrameAtTime(j, 3, 1080, 1080);
                int index = 0;
                if (bitmap == null) {
                    bitmap = mediaMetadataRetriever.getFrameAtTime(j, 2);
                }
                // No frame at that time gives a zero-frame empty result rather than an exception.
                if (bitmap == null) {
                    detectionResult = new DetectionResult(0, 0.0, 0, 0, 0, new double[0]);
                } else {
                    objectDetector = ObjectDetection.create(new ObjectDetectorOptions(1, 1, 2, false, 0.1F));
                    // Waits up to 20 seconds. Ids are list positions, and sizes come from the
                    // bitmap actually used, whichever path produced it.
                    List await = (List) Tasks.await(objectDetector.detect(InputImage.fromBitmap(bitmap, 0)), 20L, TimeUnit.SECONDS);
                    ArrayList arrayList = new ArrayList<>(await.size() * 7);
                    for (Object obj : await) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            ListUtil.throwIndexOverflow();
                            throw null;
                        }
                        DetectedObject box = (DetectedObject) obj;
                        addObjectBox(0, box, bitmap.getWidth(), bitmap.getHeight(), arrayList, index);
                        index = nextIndex;
                    }
                    detectionResult = new DetectionResult(1, 0.0, bitmap.getWidth(), bitmap.getHeight(), 0, CollectionUtil.toDoubleArray(arrayList));
                }
            } catch (Throwable th) {
                if (objectDetector != null) {
                    objectDetector.close();
                }
                mediaMetadataRetriever.release();
                throw th;
            }
            if (objectDetector != null) {
                objectDetector.close();
            }
            mediaMetadataRetriever.release();
            return detectionResult;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes the image with the same downsampling as detectBoxesInImage, then detects objects and
     * labels it. Returns the mean valid confidence, the object count and up to five label texts.
     * Any failure is logged and gives null.
     */
    public static InterpreterOptions analyzeImage(String str) {
        Bitmap bitmap = null;
        ObjectDetector objectDetector = null;
        InterpreterOptions result;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(str, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            while (options.outWidth / sampleSize > 1440 && options.outHeight / sampleSize > 1440) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(str, options2);
            if (bitmap == null) {
                return null;
            }
            objectDetector = ObjectDetection.create(new ObjectDetectorOptions(1, 2, 1, false, 0.06F));
            List await = (List) Tasks.await(objectDetector.detect(InputImage.fromBitmap(bitmap, readExifRotation(str))), 6L, TimeUnit.SECONDS);
            int readExifRotation = readExifRotation(str);
            int count = 0;
            // With no objects, the average is null and the count 0, but labels are still computed
            // on the same bitmap.
            if (await.isEmpty()) {
                Object defaultValue = InterpreterOptions.DEFAULT;
                List labels = detectLabels(bitmap, readExifRotation);
                result = new InterpreterOptions(null, 0, labels, 17);
            } else {
                ArrayList arrayList = new ArrayList<>();
                for (DetectedObject box : (Iterable<DetectedObject>) await) {
                    float confidence = box.confidence;
                    Float value;
                    // Confidences outside 0..1 are left out of the average but still counted in
                    // size. A NaN confidence passes this negated test.
                    if (!(confidence < 0.0F) && !(confidence > 1.0F)) {
                        value = confidence;
                    } else {
                        value = null;
                    }
                    if (value != null) {
                        arrayList.add(value);
                    }
                }
                Object defaultValue = InterpreterOptions.DEFAULT;
                int size = await.size();
                Double average;
                if (arrayList.isEmpty()) {
                    average = null;
                } else {
                    Iterator it = arrayList.iterator();
                    double sum = 0.0;
                    while (it.hasNext()) {
                        sum += (double) ((Number) it.next()).floatValue();
                        // The count is incremented for each value averaged; a wrap past
                        // Integer.MAX_VALUE would throw rather than produce a wrong mean.
                        if (++count < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    // For confidences 0.8 and 0.6 the average is 1.4/2 = 0.7.
                    average = count == 0 ? Double.NaN : sum / count;
                }
                List labels = detectLabels(bitmap, readExifRotation);
                result = new InterpreterOptions(average, size, labels, 17);
            }
        } catch (Throwable th) {
            try {
                io.sentry.android.core.SentryLogcatAdapter.w("ReelEngine", "detectInImage failed", th);
            } finally {
                if (objectDetector != null) {
                    objectDetector.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            return null;
        }
        objectDetector.close();
        bitmap.recycle();
        return result;
    }

    /**
     * Maps the EXIF orientation to a clockwise rotation: 3 gives 180, 6 gives 90 and 8 gives 270.
     * Every other value, including the mirrored ones, gives 0, and any throwable while reading
     * also gives 0.
     */
    public static int readExifRotation(String str) {
        try {
            int i = new ExifReader(str).readInt(1, "Orientation");
            if (i == 3) {
                return 180;
            }
            if (i == 6) {
                return 90;
            }
            return i != 8 ? 0 : 270;
        } catch (Throwable unused) {
            return 0;
        }
    }

    // Returns the text of at most five labels found with confidence of at least 0.7.
    public static List detectLabels(Bitmap bitmap, int i) {
        try {
            ImageLabelerOptions.Builder labelerOptionsBuilder = new ImageLabelerOptions.Builder();
            labelerOptionsBuilder.setConfidenceThreshold(0.7F);
            ImageLabeler client = ImageLabeling.getClient(new ImageLabelerOptions(labelerOptionsBuilder));
            ArrayList arrayList;
            try {
                // Waits up to 6 seconds; labels keep the order the labeler returned.
                Object labels = Tasks.await(client.process(InputImage.fromBitmap(bitmap, i)), 6L, TimeUnit.SECONDS);
                Iterable iterable = (Iterable) labels;
                List topLabels;
                // A non-Collection result or one with more than five items is copied item by item
                // up to five. A Collection of five or fewer is taken whole.
                if (!(iterable instanceof Collection) || 5 < ((Collection) iterable).size()) {
                    ArrayList firstLabels = new ArrayList<>(5);
                    Iterator iterator = iterable.iterator();
                    int taken = 0;
                    while (iterator.hasNext()) {
                        firstLabels.add(iterator.next());
                        if (++taken == 5) {
                            break;
                        }
                    }
                    topLabels = ListUtil.optimizeReadOnlyList(firstLabels);
                } else {
                    topLabels = CollectionUtil.toList(iterable);
                }
                Iterable topIterable = (Iterable) topLabels;
                arrayList = new ArrayList<>(ListCapacityKt.collectionSizeOrDefault(topIterable));
                for (ImageLabel label : (Iterable<ImageLabel>) topIterable) {
                    String str = label.text;
                    arrayList.add(str);
                }
            } finally {
                // The labeler is closed whether labeling succeeds or throws.
                client.close();
            }
            return arrayList;
        } catch (Throwable th) {
            io.sentry.android.core.SentryLogcatAdapter.w("ReelEngine", "labelsFor failed", th);
            return EmptyList.INSTANCE;
        }
    }

    /**
     * Unless the class is listed as skipped, builds the event bundle from the config and the two
     * views, normalizes its value through defaultInstance, and posts an EventRunnable on the SDK
     * executor. Throwables are reported, not rethrown.
     */
    public static final void logViewEvent$callCodelessLoggingEvent(ConfigParams configParams, View view, View view2) {
        if (ErrorReporter.skippedClasses.contains(ReelFrameAnalyzer.class)) {
            return;
        }
        try {
            String str = configParams.name;
            Bundle createParams = EventParamsBuilder.createParams(configParams, view, view2);
            defaultInstance.normalizeValueField(createParams);
            SdkRuntime.getExecutor().execute(new EventRunnable(26, str, createParams));
        } catch (Throwable th) {
            ErrorReporter.report(th, ReelFrameAnalyzer.class);
        }
    }

    // Downscales a YUV_420_888 image into an NV21 buffer: luma is box-averaged, chroma is point-sampled.
    public static void yuvToBytes(Image image, int i, int i2, byte[] bArr) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        Image.Plane plane = planes[0];
        ByteBuffer buffer = plane.getBuffer();
        // Left and top always clamp to 0, so the crop is the whole image rounded down to even
        // sizes; a height of 1081 becomes 1080.
        int cropLeft = MathUtil.clamp(0, 0, image.getWidth() - 2) / 2 * 2;
        int cropTop = MathUtil.clamp(0, 0, image.getHeight() - 2) / 2 * 2;
        int cropWidth = MathUtil.clamp(width, 2, image.getWidth() - cropLeft) / 2 * 2;
        int cropHeight = MathUtil.clamp(height, 2, image.getHeight() - cropTop) / 2 * 2;
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int lumaRow = 0;
        int out = 0;
        while (lumaRow < i2) {
            // Each output row covers the source rows from its own start to the next row's start,
            // at least one row, clipped to the crop bottom.
            int bucketStart = IndexMath.bucketStart(lumaRow, cropHeight, i2, cropTop);
            lumaRow++;
            int bucketEnd = IndexMath.bucketStart(lumaRow, cropHeight, i2, cropTop);
            if (bucketEnd < bucketStart + 1) {
                bucketEnd = bucketStart + 1;
            }
            int cropBottom = cropTop + cropHeight;
            if (bucketEnd > cropBottom) {
                bucketEnd = cropBottom;
            }
            // At most three samples per axis: the step is the ceiling of length/3. A 6-row bucket
            // steps by 2 and reads rows 0, 2 and 4; a 1-row bucket reads one row. Each luma byte
            // thus averages up to 9 source pixels.
            int rowStep = (bucketEnd - bucketStart + 2) / 3;
            if (rowStep < 1) {
                rowStep = 1;
            }
            int lumaColumn = 0;
            while (lumaColumn < i) {
                int columnStart = IndexMath.bucketStart(lumaColumn, cropWidth, i, cropLeft);
                lumaColumn++;
                int columnEnd = IndexMath.bucketStart(lumaColumn, cropWidth, i, cropLeft);
                if (columnEnd < columnStart + 1) {
                    columnEnd = columnStart + 1;
                }
                int cropRight = cropLeft + cropWidth;
                if (columnEnd > cropRight) {
                    columnEnd = cropRight;
                }
                int columnStep = (columnEnd - columnStart + 2) / 3;
                if (columnStep < 1) {
                    columnStep = 1;
                }
                int sum = 0;
                int samples = 0;
                for (int y = bucketStart; y < bucketEnd; y += rowStep) {
                    int rowOffset = y * rowStride;
                    for (int x = columnStart; x < columnEnd; x += columnStep) {
                        // Row stride and pixel stride are used because the plane may have row
                        // padding or interleaved pixels; the & 0xff reads the byte as 0..255.
                        sum += buffer.get(x * pixelStride + rowOffset) & 0xff;
                        samples++;
                    }
                }
                bArr[out] = (byte) (sum / samples);
                out++;
            }
        }
        // Chroma is written at half resolution in both axes, one point sample per output position,
        // with the source row and column clamped to the last row and column of the plane.
        Image.Plane plane2 = planes[1];
        Image.Plane plane3 = planes[2];
        ByteBuffer buffer2 = plane2.getBuffer();
        ByteBuffer buffer3 = plane3.getBuffer();
        int chromaWidth = i / 2;
        int chromaHeight = i2 / 2;
        int chromaCropWidth = cropWidth / 2;
        int chromaCropHeight = cropHeight / 2;
        int chromaLeft = cropLeft / 2;
        int chromaTop = cropTop / 2;
        int planeHeight = image.getHeight() / 2;
        int planeWidth = image.getWidth() / 2;
        for (int row = 0; row < chromaHeight; row++) {
            int sourceRow = IndexMath.bucketStart(row, chromaCropHeight, chromaHeight, chromaTop);
            int lastRow = planeHeight - 1;
            if (sourceRow > lastRow) {
                sourceRow = lastRow;
            }
            for (int column = 0; column < chromaWidth; column++) {
                int sourceColumn = IndexMath.bucketStart(column, chromaCropWidth, chromaWidth, chromaLeft);
                int lastColumn = planeWidth - 1;
                if (sourceColumn > lastColumn) {
                    sourceColumn = lastColumn;
                }
                int vRowOffset = plane3.getRowStride() * sourceRow;
                int vIndex = plane3.getPixelStride() * sourceColumn + vRowOffset;
                int uRowOffset = plane2.getRowStride() * sourceRow;
                int uIndex = plane2.getPixelStride() * sourceColumn + uRowOffset;
                // NV21 stores V before U for each pair. An index past the buffer limit writes
                // -128, unsigned 128, which is neutral chroma. For even sizes, the total written
                // is width*height*3/2 bytes, which matches the buffer allocated by
                // extractVideoBoxes.
                int next = out + 1;
                int limit = buffer3.limit();
                byte u = -128;
                bArr[out] = vIndex < limit ? buffer3.get(vIndex) : (byte) -128;
                out += 2;
                if (uIndex < buffer2.limit()) {
                    u = buffer2.get(uIndex);
                }
                bArr[next] = u;
            }
        }
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory registry) {
        // Builds a string-model loader over the registry's GlideUrl-to-InputStream loader, so
        // string URLs load through the same network stack as GlideUrl.
        return new StringUrlModelLoader(registry.build(GlideUrl.class, InputStream.class), 1);
    }

    @Override
    public Object apply(Object obj) {
        // Passes byte arrays through unchanged; any other type throws ClassCastException.
        return (byte[]) obj;
    }

    @Override
    public Object create(ComponentContainer backendModule) {
        WeakRefRegistry weakRefRegistry = new WeakRefRegistry();
        Runnable threadCount = () -> { };
        ReferenceQueue referenceQueue = weakRefRegistry.referenceQueue;
        Set liveRefs = weakRefRegistry.liveRefs;
        liveRefs.add(new CleanupReference(weakRefRegistry, referenceQueue, liveRefs, threadCount));
        CleanerTask cleanerTask = new CleanerTask(13, referenceQueue, liveRefs);
        Thread thread = new Thread(cleanerTask, "MlKitCleaner");
        thread.setDaemon(true);
        thread.start();
        return weakRefRegistry;
    }

    @Override
    public Object get() {
        Clock schedulingClock = new WallTimeClock();
        HashMap hashMap = new HashMap<>();
        Set set = Collections.EMPTY_SET;
        if (set == null) {
            ValueChecker.throwNullPointer("Null flags");
            return null;
        }
        hashMap.put(Priority.DEFAULT, SchedulerConfig.ConfigValue.builder().setDelta(30000L).setMaxAllowedDelay(86400000L).setFlags(set).build());
        if (set == null) {
            ValueChecker.throwNullPointer("Null flags");
            return null;
        }
        hashMap.put(Priority.HIGHEST, SchedulerConfig.ConfigValue.builder().setDelta(1000L).setMaxAllowedDelay(86400000L).setFlags(set).build());
        if (set == null) {
            ValueChecker.throwNullPointer("Null flags");
            return null;
        }
        SchedulerConfig.Flag[] constraints = {SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE};
        Set unmodifiableSet = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(constraints)));
        if (unmodifiableSet == null) {
            ValueChecker.throwNullPointer("Null flags");
            return null;
        }
        hashMap.put(Priority.VERY_LOW, SchedulerConfig.ConfigValue.builder().setDelta(86400000L).setMaxAllowedDelay(86400000L).setFlags(unmodifiableSet).build());
        // Every Priority needs an entry, so adding a priority without a put above makes this
        // raise and return null.
        if (hashMap.keySet().size() < Priority.values().length) {
            ExceptionThrower.throwIllegalState("Not all priorities have been configured");
            return null;
        }
        new HashMap<>();
        SchedulerConfig.Builder builder = SchedulerConfig.builder().setClock(schedulingClock);
        // Each priority is in the map once, so iteration order does not affect the built config.
        for (Object priority : hashMap.keySet()) {
            builder.addConfig((Priority) priority, (SchedulerConfig.ConfigValue) hashMap.get(priority));
        }
        return builder.build();
    }

    @Override
    public void teardown() {
    }

    /**
     * Rewrites a "_valueToSum" string as a double and marks the bundle codeless; skipped when this
     * instance is listed. Throwables are reported instead of thrown.
     */
    public void normalizeValueField(Bundle bundle) {
        if (ErrorReporter.skippedClasses.contains(this)) {
            return;
        }
        try {
            String string = bundle.getString("_valueToSum");
            if (string != null) {
                double parseDouble = 0.0;
                try {
                    // Finds the first run of optional signs, digits and dot- or comma-separated
                    // digit groups; flag 8 is MULTILINE. From "USD 1,234.50" it takes "1,234.50",
                    // which a US-English number format parses as 1234.5.
                    Matcher matcher = Pattern.compile("[-+]*\\d+([.,]\\d+)*([.,]\\d+)?", 8).matcher(string);
                    if (matcher.find()) {
                        String group = matcher.group(0);
                        Locale locale = null;
                        try {
                            // The locale comes from the SDK context's resources; if that lookup
                            // throws or yields null, the JVM default is used.
                            locale = SdkRuntime.getContext().getResources().getConfiguration().locale;
                        } catch (Exception unused) {
                            // falls back to the default locale below
                        }
                        if (locale == null) {
                            locale = Locale.getDefault();
                        }
                        parseDouble = NumberFormat.getNumberInstance(locale).parse(group).doubleValue();
                    }
                } catch (ParseException unused2) {
                    // an unparsable value is reported as 0
                }
                // Written even when no number was found or parsing failed, so the string value is
                // always replaced by a double, 0.0 in those cases.
                bundle.putDouble("_valueToSum", parseDouble);
            }
            // Set whenever the bundle is processed, whether or not "_valueToSum" was present.
            bundle.putString("_is_fb_codeless", "1");
        } catch (Throwable th) {
            ErrorReporter.report(th, this);
        }
    }

    @Override
    public void onFailure(Throwable th) {
        new Exception(th);
        throw null;
    }

    @Override
    public void onSuccess(Object obj) {
        // The result is only cast; a non-null value that is not a Void throws ClassCastException.
        Void ignored = (Void) obj;
    }

    @Override
    public void onFrame(Object frameMetadata, Bitmap bitmap) {
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so nothing is checked at runtime and the original throwable
        // propagates as is. The RuntimeException return type lets callers write "throw rethrow(x)"
        // to satisfy flow analysis.
        throw (T) thrown;
    }
}
