package unnamed;

/**
 * Reads the payload of one MPEG-TS section stream (media3's SectionPayloadReader role): initialize
 * opens the track it writes, acceptPacket takes each complete section.
 */
public interface PacketReader {
    void initialize(SampleTimestampAdjuster timestampAdjuster, SampleFormat extractorOutput, StaggeredIdGenerator trackIdGenerator);

    void acceptPacket(DecoderInput data);
}
