/*
 * Base type exposing one mutable bitrate field to its subclasses.
 */
package unnamed;

/**
 * The estimated network bandwidth in bits per second; read and written under the meter's lock.
 */
public class BandwidthMeter {
    public long bitrateEstimate;
}
