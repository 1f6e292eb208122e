package media.ogg;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorUtil;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads an Ogg stream packet by packet. A packet is the run of lacing values up to the first one
 * below 255, and may go on across pages.
 */
final class OggPageReader {

    private final OggPageHeader pageHeader = new OggPageHeader();
    private final ParsableByteArray payload =
            new ParsableByteArray(new byte[OggPageHeader.MAX_PAGE_PAYLOAD], 0);
    /** The segment the next packet starts at, or -1 at the start of a page. */
    private int currentSegmentIndex = -1;
    private int segmentCount;
    private boolean populated;

    void reset() {
        pageHeader.reset();
        payload.reset(0);
        currentSegmentIndex = -1;
        populated = false;
    }

    /**
     * Reads the next whole packet into the payload. Returns false at the end of the input.
     */
    boolean populate(ExtractorInput input) throws IOException {
        if (populated) {
            populated = false;
            payload.reset(0);
        }
        while (!populated) {
            if (currentSegmentIndex < 0) {
                if (!pageHeader.skipToNextPage(input) || !pageHeader.populate(input, true)) {
                    return false;
                }
                int segmentIndex = 0;
                int bytesToSkip = pageHeader.headerSize;
                // After a seek, a page may start with the rest of a packet whose start was not
                // read: it is dropped.
                if ((pageHeader.type & 0x01) == 0x01 && payload.limit() == 0) {
                    bytesToSkip += calculatePacketSize(segmentIndex);
                    segmentIndex += segmentCount;
                }
                if (!ExtractorUtil.skipFullyQuietly(input, bytesToSkip)) {
                    return false;
                }
                currentSegmentIndex = segmentIndex;
            }
            int size = calculatePacketSize(currentSegmentIndex);
            int segmentIndex = currentSegmentIndex + segmentCount;
            if (size > 0) {
                payload.ensureCapacity(payload.limit() + size);
                if (!ExtractorUtil.readFullyQuietly(input, payload.getData(), payload.limit(), size)) {
                    return false;
                }
                payload.setLimit(payload.limit() + size);
                populated = pageHeader.laces[segmentIndex - 1] != 255;
            }
            currentSegmentIndex = segmentIndex == pageHeader.pageSegmentCount ? -1 : segmentIndex;
        }
        return true;
    }

    OggPageHeader getPageHeader() {
        return pageHeader;
    }

    ParsableByteArray getPayload() {
        return payload;
    }

    /** Shrinks the payload buffer back after header packets that were larger than a page. */
    void trimPayload() {
        if (payload.getData().length == OggPageHeader.MAX_PAGE_PAYLOAD) {
            return;
        }
        payload.reset(
                Arrays.copyOf(payload.getData(), Math.max(OggPageHeader.MAX_PAGE_PAYLOAD, payload.limit())),
                payload.limit());
    }

    /** Sums the lacing values from startSegmentIndex to the packet's end; sets segmentCount. */
    private int calculatePacketSize(int startSegmentIndex) {
        segmentCount = 0;
        int size = 0;
        while (startSegmentIndex + segmentCount < pageHeader.pageSegmentCount) {
            int segmentLength = pageHeader.laces[startSegmentIndex + segmentCount++];
            size += segmentLength;
            if (segmentLength != 255) {
                break;
            }
        }
        return size;
    }
}
