/*
 * Keeps a PageHeader and a cursor into its laces between calls, so one page can yield several
 * packets and one packet can span pages. populate clears the packet only when the previous call
 * finished one; a packet cut off at a page end keeps growing in the same array on the next pass.
 */
package unnamed;

import androidx.media3.common.ParserException;

import java.util.Arrays;

/**
 * Joins the segments of Ogg pages into whole packets. A packet ends at the first lacing value below
 * 255; one that runs on is continued from the next page. The packet array starts at the given
 * capacity and grows as needed.
 */
public final class PacketBuffer {
    public final PageHeader pageHeader = new PageHeader();
    public final DecoderInput packet;
    /**
     * Next unread lace on the current page, or -1 when a new page header must be read first.
     */
    private int segmentIndex = -1;
    /**
     * True once a whole packet sits in packet; the next populate clears it before reading on.
     */
    private boolean populated;

    public PacketBuffer(int capacity) {
        this.packet = new DecoderInput(new byte[capacity]);
        // A limit of 0 marks the packet empty, which populate uses to spot a continuation with
        // nothing before it.
        this.packet.limit = 0;
    }

    /** Reads the next whole packet into {@link #packet}; false at the end of the input. */
    public boolean populate(StreamInput input) throws ParserException {
        if (populated) {
            populated = false;
            packet.reset(0, packet.data);
        }
        while (!populated) {
            if (segmentIndex < 0) {
                if (!pageHeader.skipToNextPage(input, -1) || !pageHeader.populate(input, true)) {
                    return false;
                }
                int index = 0;
                int skip = pageHeader.headerSize;
                // A continued packet with nothing to continue is skipped.
                if ((pageHeader.flags & 1) == 1 && packet.limit == 0) {
                    while (index < pageHeader.segmentCount) {
                        skip += pageHeader.laces[index];
                        if (pageHeader.laces[index++] != 255) {
                            break;
                        }
                    }
                }
                // Skips the header and any orphaned continuation bytes in one step; populate only
                // peeked the header, so none of it was consumed.
                if (!input.skipOrEnd(skip, true)) {
                    return false;
                }
                segmentIndex = index;
            }
            // Sums laces up to and including the first below 255; laces 255, 255, 10 give 520
            // bytes and end the packet, while a page ending on 255 leaves it open.
            int size = 0;
            int index = segmentIndex;
            while (index < pageHeader.segmentCount) {
                size += pageHeader.laces[index];
                if (pageHeader.laces[index++] != 255) {
                    break;
                }
            }
            if (size > 0) {
                int limit = packet.limit;
                // Grows to exactly the size needed, so a small starting capacity costs a copy for
                // each segment that enlarges the packet.
                if (packet.data.length < limit + size) {
                    packet.data = Arrays.copyOf(packet.data, limit + size);
                }
                if (!input.readFully(packet.data, limit, size, true)) {
                    return false;
                }
                packet.limit = limit + size;
                populated = pageHeader.laces[index - 1] != 255;
            }
            // Reset to -1 after the page's last lace so the next pass reads a new header;
            // otherwise the cursor stays for the next packet on this page.
            segmentIndex = index == pageHeader.segmentCount ? -1 : index;
        }
        return true;
    }
}
