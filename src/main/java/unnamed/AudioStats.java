/*
 * Immutable value object for one audio status sample: a state code, an amplitude, a count of
 * recorded bytes and an optional error. equals, hashCode and toString all read the same four
 * fields, so instances that compare equal also hash alike.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public final class AudioStats {
	
	static {
		
		Collections.unmodifiableSet(new HashSet(Arrays.asList(2, 3, 4)));
	}
	public final int audioState;
	public final double audioAmplitude;
	public final long audioBytesRecorded;
	public final Throwable errorCause;
	
	public AudioStats(int audioState, double audioAmplitude, long audioBytesRecorded, Throwable errorCause) {
		
		this.audioState = audioState;
		this.audioAmplitude = audioAmplitude;
		this.audioBytesRecorded = audioBytesRecorded;
		this.errorCause = errorCause;
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		if (obj == this) {
			
			return true;
		}
		if (!(obj instanceof AudioStats)) {
			
			return false;
		}
		AudioStats other = (AudioStats)obj;
		// Amplitudes are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 count as
		// different, which keeps equals consistent with the hash below.
		if ((this.audioState == other.audioState) && (Double.doubleToLongBits(this.audioAmplitude) == Double.doubleToLongBits(other.audioAmplitude)) && (audioBytesRecorded == other.audioBytesRecorded)) {
			
			Throwable otherCause = other.errorCause;
			Throwable thisCause = errorCause;
			// A null cause matches only another null cause.
			return (thisCause == null) ? otherCause == null : thisCause.equals(otherCause);
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		
		int prime = 1000003 * (1000003 ^ audioState);
		// The amplitude's 64 bits are folded into an int by XORing the high half into the low
		// half, the byte count is folded the same way, and each step multiplies by 1000003 before
		// the next field is mixed in.
		long bitsHigh = Double.doubleToLongBits(audioAmplitude) >>> 32;
		int hashAmplitude = 1000003 * (prime ^ (((int) (bitsHigh ^ (Double.doubleToLongBits(audioAmplitude))))));
		long hashBytes = audioBytesRecorded;
		int hashErrorCause = 1000003 * (hashAmplitude ^ (((int) ((hashBytes >>> 32) ^ hashBytes))));
		Throwable errorCause = this.errorCause;
		return hashErrorCause ^ ((errorCause == null) ? 0 : errorCause.hashCode());
	}
	
	@Override
	public final String toString() {
		
		return "AudioStats{audioState=" + audioState + ", audioAmplitudeInternal=" + audioAmplitude + ", audioBytesRecorded=" + audioBytesRecorded + ", errorCause=" + errorCause + "}";
	}
}
