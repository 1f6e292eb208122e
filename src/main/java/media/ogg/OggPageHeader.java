package media.ogg;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorUtil;

import java.io.IOException;

/**
 * The header of an Ogg page: the capture pattern "OggS", version, type flags, granule position,
 * serial and sequence numbers, checksum, then the segment table (the lacing values).
 */
final class OggPageHeader {

    static final int EMPTY_PAGE_HEADER_SIZE = 27;
    static final int MAX_SEGMENT_COUNT = 255;
    static final int MAX_PAGE_PAYLOAD = 255 * 255;
    static final int MAX_PAGE_SIZE = EMPTY_PAGE_HEADER_SIZE + MAX_SEGMENT_COUNT + MAX_PAGE_PAYLOAD;

    private static final long CAPTURE_PATTERN = 0x4f676753L;  // "OggS"
    private static final int CAPTURE_PATTERN_SIZE = 4;

    /** Type flags: 1 continued packet, 2 first page, 4 last page of the stream. */
    int type;
    long granulePosition;
    int pageSegmentCount;
    int headerSize;
    int bodySize;
    final int[] laces = new int[MAX_SEGMENT_COUNT];

    private final ParsableByteArray scratch = new ParsableByteArray(MAX_SEGMENT_COUNT);

    void reset() {
        type = 0;
        granulePosition = 0;
        pageSegmentCount = 0;
        headerSize = 0;
        bodySize = 0;
    }

    boolean skipToNextPage(ExtractorInput input) throws IOException {
        return skipToNextPage(input, -1);
    }

    /**
     * Skips to the next capture pattern before limit (-1 for none), leaving the input at it.
     * Returns false, with the input at limit or the end, when there is none.
     */
    boolean skipToNextPage(ExtractorInput input, long limit) throws IOException {
        scratch.reset(CAPTURE_PATTERN_SIZE);
        while ((limit == -1 || input.getPosition() + CAPTURE_PATTERN_SIZE < limit)
                && ExtractorUtil.peekFullyQuietly(input, scratch.getData(), 0, CAPTURE_PATTERN_SIZE, true)) {
            scratch.setPosition(0);
            if (scratch.readUnsignedInt() == CAPTURE_PATTERN) {
                input.resetPeekPosition();
                return true;
            }
            input.skipFully(1);
        }
        while ((limit == -1 || input.getPosition() < limit) && input.skip(1) != -1) {
        }
        return false;
    }

    /**
     * Peeks the page header at the input's position. Returns false when it is not a page or the
     * input ends; with quiet false, the end of input throws instead.
     */
    boolean populate(ExtractorInput input, boolean quiet) throws IOException {
        reset();
        scratch.reset(EMPTY_PAGE_HEADER_SIZE);
        if (!ExtractorUtil.peekFullyQuietly(input, scratch.getData(), 0, EMPTY_PAGE_HEADER_SIZE, quiet)
                || scratch.readUnsignedInt() != CAPTURE_PATTERN) {
            return false;
        }
        scratch.skipBytes(1);  // stream structure version
        type = scratch.readUnsignedByte();
        granulePosition = scratch.readLittleEndianLong();
        scratch.skipBytes(12);  // serial number, page sequence number, checksum
        pageSegmentCount = scratch.readUnsignedByte();
        headerSize = EMPTY_PAGE_HEADER_SIZE + pageSegmentCount;
        scratch.reset(pageSegmentCount);
        if (!ExtractorUtil.peekFullyQuietly(input, scratch.getData(), 0, pageSegmentCount, quiet)) {
            return false;
        }
        for (int i = 0; i < pageSegmentCount; i++) {
            laces[i] = scratch.readUnsignedByte();
            bodySize += laces[i];
        }
        return true;
    }
}
