package unnamed;

/**
 * Reads the payload of one MPEG-TS section stream (media3's SectionPayloadReader role): initialize
 * opens the track it writes, acceptPacket takes each complete section.
 */
public interface PacketReader {
    void initialize(androidx.media3.common.util.TimestampAdjuster timestampAdjuster, SampleFormat extractorOutput, StaggeredIdGenerator trackIdGenerator);

    void acceptPacket(DecoderInput data);
}
