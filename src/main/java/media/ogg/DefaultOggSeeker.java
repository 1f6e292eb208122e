package media.ogg;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorUtil;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

import java.io.EOFException;
import java.io.IOException;

/**
 * Seeks in an Ogg stream of known length. It first reads the last page for the total granule count
 * (the duration), then finds a seek target by bisecting on the pages' granule positions.
 */
final class DefaultOggSeeker implements OggSeeker {

    /** A page this many granules or fewer before the target ends the bisection. */
    private static final int MATCH_RANGE = 72000;
    /** Below this many bytes between the bounds, pages are skipped one by one instead. */
    private static final int MATCH_BYTE_RANGE = 100000;
    /** The seek map's positions are estimated this many bytes early. */
    private static final int DEFAULT_OFFSET = 30000;

    private static final int STATE_SEEK_TO_END = 0;
    private static final int STATE_READ_LAST_PAGE = 1;
    private static final int STATE_SEEK = 2;
    private static final int STATE_SKIP = 3;
    private static final int STATE_IDLE = 4;

    private final OggPageHeader pageHeader = new OggPageHeader();
    private final OggBaseExtractor streamReader;
    private final long payloadStartPosition;
    private final long payloadEndPosition;

    private int state;
    private long totalGranules;
    private long positionBeforeSeekToEnd;
    private long targetGranule;
    private long start;
    private long end;
    private long startGranule;
    private long endGranule;

    /**
     * When the first payload page is the whole payload or the stream's last page, its granule is
     * the total and the end is not read.
     */
    DefaultOggSeeker(OggBaseExtractor streamReader, long payloadStartPosition, long payloadEndPosition,
            long firstPayloadPageSize, long firstPayloadPageGranulePosition, boolean firstPayloadPageIsLastPage) {
        this.streamReader = streamReader;
        this.payloadStartPosition = payloadStartPosition;
        this.payloadEndPosition = payloadEndPosition;
        if (firstPayloadPageSize == payloadEndPosition - payloadStartPosition || firstPayloadPageIsLastPage) {
            totalGranules = firstPayloadPageGranulePosition;
            state = STATE_IDLE;
        } else {
            state = STATE_SEEK_TO_END;
        }
    }

    @Override
    public long read(ExtractorInput input) throws IOException {
        switch (state) {
            case STATE_IDLE:
                return -1;
            case STATE_SEEK_TO_END:
                positionBeforeSeekToEnd = input.getPosition();
                state = STATE_READ_LAST_PAGE;
                // The last page starts at most one page size before the end.
                long lastPageSearchPosition = payloadEndPosition - OggPageHeader.MAX_PAGE_SIZE;
                if (lastPageSearchPosition > positionBeforeSeekToEnd) {
                    return lastPageSearchPosition;
                }
                // Fall through.
            case STATE_READ_LAST_PAGE:
                totalGranules = readGranuleOfLastPage(input);
                state = STATE_IDLE;
                return positionBeforeSeekToEnd;
            case STATE_SEEK:
                long position = getNextSeekPosition(input);
                if (position != -1) {
                    return position;
                }
                state = STATE_SKIP;
                // Fall through.
            case STATE_SKIP:
                skipToPageOfTargetGranule(input);
                state = STATE_IDLE;
                return -(startGranule + 2);
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public SeekMap createSeekMap() {
        return totalGranules != 0 ? new OggSeekMap() : null;
    }

    @Override
    public void startSeek(long targetGranule) {
        this.targetGranule = Util.constrainValue(targetGranule, 0, totalGranules - 1);
        state = STATE_SEEK;
        start = payloadStartPosition;
        end = payloadEndPosition;
        startGranule = 0;
        endGranule = totalGranules;
    }

    /** Returns the next position to look at, or -1 once the page before the target is found. */
    private long getNextSeekPosition(ExtractorInput input) throws IOException {
        if (start == end) {
            return -1;
        }
        long currentPosition = input.getPosition();
        if (!pageHeader.skipToNextPage(input, end)) {
            if (start == currentPosition) {
                throw new IOException("No ogg page can be found.");
            }
            return start;
        }
        pageHeader.populate(input, false);
        input.resetPeekPosition();

        long granuleDistance = targetGranule - pageHeader.granulePosition;
        int pageSize = pageHeader.headerSize + pageHeader.bodySize;
        if (0 <= granuleDistance && granuleDistance < MATCH_RANGE) {
            return -1;
        }
        if (granuleDistance < 0) {
            end = currentPosition;
            endGranule = pageHeader.granulePosition;
        } else {
            start = input.getPosition() + pageSize;
            startGranule = pageHeader.granulePosition;
        }
        if (end - start < MATCH_BYTE_RANGE) {
            end = start;
            return start;
        }
        long offset = pageSize * (granuleDistance <= 0 ? 2L : 1L);
        long nextPosition = input.getPosition() - offset
                + (granuleDistance * (end - start) / (endGranule - startGranule));
        return Util.constrainValue(nextPosition, start, end - 1);
    }

    /** Skips whole pages until the next one ends after the target granule. */
    private void skipToPageOfTargetGranule(ExtractorInput input) throws IOException {
        while (true) {
            // At the end of input skipToNextPage leaves the input there, and populate throws.
            pageHeader.skipToNextPage(input);
            pageHeader.populate(input, false);
            if (pageHeader.granulePosition > targetGranule) {
                break;
            }
            input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
            start = input.getPosition();
            startGranule = pageHeader.granulePosition;
        }
        input.resetPeekPosition();
    }

    /** Reads pages up to the last one (type flag 4, or the payload's end) and returns its granule. */
    long readGranuleOfLastPage(ExtractorInput input) throws IOException {
        pageHeader.reset();
        if (!pageHeader.skipToNextPage(input)) {
            throw new EOFException();
        }
        pageHeader.populate(input, false);
        input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
        long granulePosition = pageHeader.granulePosition;
        while ((pageHeader.type & 0x04) != 0x04
                && pageHeader.skipToNextPage(input)
                && input.getPosition() < payloadEndPosition) {
            boolean hasPopulated = pageHeader.populate(input, true);
            if (!hasPopulated
                    || !ExtractorUtil.skipFullyQuietly(input, pageHeader.headerSize + pageHeader.bodySize)) {
                return granulePosition;
            }
            granulePosition = pageHeader.granulePosition;
        }
        return granulePosition;
    }

    /** Estimates a seek position in proportion to the granule, a little early. */
    private final class OggSeekMap implements SeekMap {

        @Override
        public boolean isSeekable() {
            return true;
        }

        @Override
        public SeekPoints getSeekPoints(long timeUs) {
            long targetGranule = streamReader.timeUsToGranule(timeUs);
            long estimatedPosition = payloadStartPosition
                    + (targetGranule * (payloadEndPosition - payloadStartPosition) / totalGranules)
                    - DEFAULT_OFFSET;
            estimatedPosition = Util.constrainValue(estimatedPosition, payloadStartPosition, payloadEndPosition - 1);
            return new SeekPoints(new SeekPoint(timeUs, estimatedPosition));
        }

        @Override
        public long getDurationUs() {
            return streamReader.granuleToTimeUs(totalGranules);
        }
    }
}
