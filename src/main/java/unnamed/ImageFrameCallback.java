/*
 * Adapts a FrameEncoder to a one-argument callback that receives each decoded Image and fills the
 * shared float buffer. Source size, rotation and color space are read from the VideoFrameReader on
 * every call, while the output size is fixed at construction. The buffer is overwritten each time
 * and the callback returns Unit.
 */
package unnamed;

import android.media.Image;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Converts an {@link Image} into the float buffer through a {@link FrameEncoder}; kind 0 converts
 * directly, any other kind converts and then copies the values through a rotation index map.
 */
public final class ImageFrameCallback implements Function1 {
  public final int kind;
  public final FrameEncoder converter;
  public final VideoFrameReader frame;
  public final float[] buffer;
  public final int height;
  public final int width;

  public ImageFrameCallback(
      FrameEncoder converter, VideoFrameReader proc, int width, int height,
      float[] output, int kind) {
    this.kind = kind;
    this.converter = converter;
    this.frame = proc;
    this.width = width;
    this.height = height;
    this.buffer = output;
  }

  @Override
  public final Object invoke(Object value) {
    switch (kind) {
      case 0:
        {
          // The color space and the output buffer go to the converter, which writes the result
          // into the buffer itself.
          Image image = (Image) value;
          converter.convertToYuv(
              image,
              0, 0, frame.width, frame.height,
              frame.rotation, frame.colorSpace,
              width, height, buffer);
          return Unit.INSTANCE;
        }
      default:
        {
          Image image1 = (Image) value;

          converter.convertImage(
              image1,
              0, 0, frame.width, frame.height, frame.rotation,
              width, height, false);

          // For each output position, the map gives the index in the converter's yBuffer to read,
          // so the copy applies the rotation; the buffer must hold at least width*height values.
          int[] indexMap = converter.getRotationIndexMap(frame.rotation, width, height);
          int size = width * height;
          for (int i = 0; i < size; i++) {
            float v = ((float[]) converter.yBuffer)[indexMap[i]];
            buffer[i] = v;
          }
          return Unit.INSTANCE;
        }
    }
  }
}
