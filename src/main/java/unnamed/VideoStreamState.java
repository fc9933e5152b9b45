/*
 * Mutable parsing state for one video stream: two SparseArrays named for SPS and PPS entries,
 * current and previous SpsInfo records, a scratch byte buffer read through a media3 NAL-unit bit
 * reader, and counters, timestamps and flags that the constructor sets to a starting state.
 */
package unnamed;

import android.util.SparseArray;

public final class VideoStreamState {
	
	public final SparseArray sparseSps;
	public final TrueHdChunkSink qualifier;
	public final boolean allowSpsPps;
	public final boolean allowIdr;
	public final SparseArray sparsePps;
	public SpsInfo currentSps;
	public SpsInfo previousSps;
	public byte[] scratchBuffer;
	public final androidx.media3.container.ParsableNalUnitBitArray scratchWriter;
	public int frameCount;
	public long timestampUs;
	public long durationUs;
	public long lastTimestampUs;
	public boolean seenKeyframe;
	public boolean sawPps;
	public boolean hasSps;
	public boolean hasPps;
	public int sequenceCount;
	public long bytesWritten;
	
	public VideoStreamState(TrueHdChunkSink qualifier, boolean allowSpsPps, boolean allowIdr) {
		
		this.qualifier = qualifier;
		this.allowSpsPps = allowSpsPps;
		this.allowIdr = allowIdr;
		this.sparseSps = new SparseArray();
		this.sparsePps = new SparseArray();
		this.currentSps = new SpsInfo();
		this.previousSps = new SpsInfo();
		this.scratchBuffer = new byte[128];
		// The reader wraps scratchBuffer with an empty range, so it yields nothing until reset; if
		// scratchBuffer is replaced by a larger array, the reader must be reset onto the new one.
		this.scratchWriter = new androidx.media3.container.ParsableNalUnitBitArray(scratchBuffer, 0, 0);
		this.seenKeyframe = false;
		this.sawPps = false;
		SpsInfo previousSps = this.previousSps;
		previousSps.hasType = false;
		previousSps.complete = false;
	}
}
