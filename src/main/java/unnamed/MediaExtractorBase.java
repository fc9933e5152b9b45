/*
 * Abstract holder of parsing state. Subclasses supply getTimestamp and readSample, and reset
 * returns the counters to a starting point.
 */
package unnamed;

import androidx.media3.common.ParserException;

public abstract class MediaExtractorBase {

   public final PacketBuffer buffer = new PacketBuffer(1);
   public ResourceLoader sampleBuffer = new ResourceLoader(6);
   public PageSeeker trackOutput;
   public SampleFormat output;
   public TrueHdChunkSink source;

   public boolean seeking;
   public boolean endOfStream;
   public int frameCount;
   public long bytesRead;
   public int state;
   public long position;
   public long sampleDuration;
   public long previousTimeUs;

   public void setPosition(long position) {
      this.position = position;
   }

   public abstract long getTimestamp(DecoderInput input);

   public abstract boolean readSample(DecoderInput input, long position, ResourceLoader target) throws ParserException;

   /**
    * A full reset replaces sampleBuffer, zeroes bytesRead and sets state 0. A partial reset keeps
    * both and sets state 1. Either way, previousTimeUs becomes -1 and position becomes 0.
    */
   public void reset(boolean full) {
      if (full) {
         this.sampleBuffer = new ResourceLoader(6);
         this.bytesRead = 0L;
         this.state = 0;
      } else {
         this.state = 1;
      }

      this.previousTimeUs = -1L;
      this.position = 0L;
   }
}
