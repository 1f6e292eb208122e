package media.ogg;


import androidx.media3.common.Format;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.common.ParserException;
import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.datasource.UdpDataSource;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;


/**
 * Drives extraction as a state machine over the STATE_* values. read() returns 0 when it should be
 * called again, 1 when positionHolder holds a byte position to seek to, and -1 at end of input.
 */
abstract class OggBaseExtractor {

    /**
     * readHeaders fills this. format must be set before headers report completion, because
     * initializeSeeker reads format.sampleRate from it.
     */
    static class SetupHolder {
        Format format;
        OggSeeker seekerForFormat;
    }

    private final OggPageReader pageReader = new OggPageReader();
    private ExtractorOutput extractorOutput;
    private TrackOutput trackOutput;
    private OggSeeker seeker;
    private SetupHolder setupHolder = new SetupHolder();
    private int sampleRate;
    /**
     * Despite the name, this holds a granule (seek sets it through timeUsToGranule), or -1 when no
     * seek is pending.
     */
    private long pendingSeekTimeUs;
    private long granulePosition;
    private long payloadStartPosition;
    /**
     * Bytes of a page already read but not yet handled as payload. A non-zero value makes
     * readSamples use that page instead of reading another.
     */
    private long pageSize;
    private int state;
    private boolean formatSent;
    private boolean seekMapSent;

    private void checkInitialized() {
        Assertions.checkStateNotNull(trackOutput);
        Util.castNonNull(extractorOutput);
    }

    private boolean readPagesUntilSetup(ExtractorInput i) throws IOException {
        while (pageReader.populate(i)) {
            pageSize = i.getPosition() - payloadStartPosition;
            // payloadStartPosition advances past header pages only. When readHeaders reports
            // completion it stays at the start of the page holding the first payload packet, and
            // pageSize is that page's length.
            if (!readHeaders(pageReader.getPayload(), payloadStartPosition, setupHolder)) {
                return true;  // end of headers
            }
            payloadStartPosition = i.getPosition();
        }
        state = STATE_END_OF_INPUT;
        return false;
    }

    /** Reads the header packet and initializes the seeker. */
    private int initializeSeeker(ExtractorInput i) throws IOException {
        if (!readPagesUntilSetup(i)) {
            return -1;
        }

        Format format = setupHolder.format;
        // Set before any payload is read, so granuleToTimeUs never divides by an unset rate. A
        // zero rate makes it throw ArithmeticException.
        sampleRate = format.sampleRate;
        // formatSent survives reset(), so reading the headers again after a seek to 0 does not
        // output the format twice.
        if (!formatSent) {
            trackOutput.format(format);
            formatSent = true;
        }

        // A seeker provided while reading the headers takes precedence.
        OggSeeker oggSeeker = setupHolder.seekerForFormat;
        if (oggSeeker != null) {
            seeker = oggSeeker;
        // Without a known input length, seeking is not supported.
        } else if (i.getLength() == -1L) {
            seeker = new UnseekableSeeker();
        } else {
            OggPageHeader header = pageReader.getPageHeader();
            boolean isEndOfStreamPass = (header.type & 4) != 0;
            seeker = new DefaultOggSeeker(
                    this,
                    payloadStartPosition,
                    i.getLength(),
                    header.headerSize + header.bodySize,
                    header.granulePosition,
                    isEndOfStreamPass);
        }

        state = STATE_READ_PAYLOAD;
        pageReader.trimPayload();
        return 0;  // ready to read payload
    }

    /**
     * Reads a page of the payload (reading all packets on that page) or calculates the position to
     * seek to.
     */
    private int readSamples(ExtractorInput i, PositionHolder positionHolder) throws IOException {
        long position = seeker.read(i);

        // A non-negative result is a seek request; results below -1 encode the granule to resume from.
        if (position >= 0) {
            // Returning 1 asks the caller to move the input to this byte offset and call read()
            // again.
            positionHolder.position = position;
            return 1;
        }
        else if (position < -1) {
            // Example: -2 resumes at granule 0, and -102 resumes at granule 100.
            setGranulePosition(-(position + 2));
        }

        if (!seekMapSent) {
            // Output the seek map once.
            SeekMap seekMap = Assertions.checkStateNotNull(seeker.createSeekMap());
            extractorOutput.seekMap(seekMap);
            seekMapSent = true;
        }

        // Use the page that is already read, or read the next one.
        if (pageSize > 0 || pageReader.populate(i)) {
            // Cleared so the next call reads a fresh page instead of handling this one again.
            pageSize = 0;
            // Parse packets from next page.
            ParsableByteArray buffer = pageReader.getPayload();
            long granulePosition = readPacketSamples(buffer);
            // With no seek pending, pendingSeekTimeUs is -1 and every page with samples passes.
            // During a seek, pages ending before the target granule are dropped.
            if (granulePosition >= 0  &&  this.granulePosition + granulePosition >= pendingSeekTimeUs) {
                // The timestamp uses the count before this page's granules are added, so it marks
                // where the page starts. Example: 44100 granules at 44100 Hz give 1000000 us.
                long timeUs = granuleToTimeUs(this.granulePosition);
                trackOutput.sampleData(buffer, buffer.limit());
                trackOutput.sampleMetadata(timeUs, 1, buffer.limit(), /* offset= */ 0, null);
                pendingSeekTimeUs = -1;  // Seek done
            }
            // Add page granules to position.
            this.granulePosition += granulePosition;
            return 0;
        }

        state = STATE_END_OF_INPUT;
        return -1;  // EOF
    }


    // Setup.
    void init(ExtractorOutput output, TrackOutput trackOutput) {
        this.extractorOutput = output;
        this.trackOutput = trackOutput;
        reset(/* headerData= */ true);
    }

    /**
     * If {@code headerData} is true, the header state is reset so that the headers are read again.
     * Otherwise, the headers are skipped. The granule position is reset in both cases.
     */
    protected void reset(boolean headerData) {
        // formatSent and seekMapSent are not touched here, so a reset never outputs the format or
        // seek map again.
        if (headerData) {
            setupHolder = new SetupHolder();
            payloadStartPosition = 0;
            state = STATE_READ_HEADERS;
        } else {
            state = STATE_SKIP_HEADERS;
        }
        pendingSeekTimeUs = -1;
        granulePosition = 0;
    }

    /** Must only be called if the source has been initialized i.e. {@code sampleRate} is set. */
    protected long timeUsToGranule(long timeUs) {
        // Example: 1000000 us at 44100 Hz gives 44100. The product overflows when timeUs is above
        // Long.MAX_VALUE / sampleRate.
        return (timeUs * sampleRate) / 1000000L;
    }

    protected long granuleToTimeUs(long granule) {
        // Integer division truncates. Example: 44099 granules at 44100 Hz give 999977 us.
        return (granule * 1000000L) / sampleRate;
    }

    // Seeking.

    /**
     * Seeking to position 0 resets the reader. Otherwise, once the headers are read, {@link
     * #pendingSeekTimeUs} is set to the granule position that needs to be reached.
     */
    final void seek(long granulePosition, long pendingSeekTimeUs) {
        pageReader.reset();
        // Once the seek map has been sent, the headers were fully parsed, so a seek to 0 skips
        // them. Before that point they are read again.
        if (granulePosition == 0) {
            // Seeking to beginning of file.
            reset(!this.seekMapSent);
        } else {
            // While headers are still being read there is no seeker or sample rate yet, so the
            // request is ignored.
            if (state != STATE_READ_HEADERS) {
                this.pendingSeekTimeUs = timeUsToGranule(pendingSeekTimeUs);
                // The seeker is given a granule, not microseconds.
                Util.castNonNull(seeker).startSeek(this.pendingSeekTimeUs);
                state = STATE_READ_PAYLOAD;
            }
        }
    }

    protected void setGranulePosition(long granulePosition) {
        this.granulePosition = granulePosition;
    }

    /**
     * Returns the number of granules in the given packet, or a negative value if it has none.
     */
    protected abstract long readPacketSamples(ParsableByteArray packet);

    /**
     * Peeks from the buffer to see if it contains headers, then sets appropriate fields for parsing
     * the payload.
     *
     * @param packet         Buffer to read headers from.
     * @param payloadStartPosition payload start position in the stream.
     * @param setupHolder    Contains any references needed for payload parsing.
     * @return false once all headers have been read.
     * @throws ParserException if headers are invalid.
     */
    protected abstract boolean readHeaders(ParsableByteArray packet, long payloadStartPosition, SetupHolder setupHolder) throws ParserException;


    // Extraction.

    final int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        checkInitialized();
        switch (state) {
            case STATE_READ_PAYLOAD:
                Util.castNonNull(seeker);
                return readSamples(input, positionHolder);
            // Done.
            case STATE_END_OF_INPUT:
                return -1;
            case STATE_READ_HEADERS:
                return initializeSeeker(input);
            // Reached through reset(false). seek uses that only after the seek map was sent, so a
            // seeker from the earlier header pass exists.
            case STATE_SKIP_HEADERS: {
                // Discard headers
                input.skipFully((int) payloadStartPosition);
                state = STATE_READ_PAYLOAD;
                return 0;
            }
            default:
                // Any state value other than the four constants ends extraction with an exception.
                throw new IllegalStateException();
        }
    }

    // State enums: headers, payload, end of stream
    private static final int STATE_READ_HEADERS = 0;
    private static final int STATE_SKIP_HEADERS = 1;
    private static final int STATE_READ_PAYLOAD = 2;
    private static final int STATE_END_OF_INPUT = 3;

    /**
     * Used when the input length is unknown. Seek requests are accepted and ignored.
     */
    private static final class UnseekableSeeker implements OggSeeker {
        @Override
        public SeekMap createSeekMap() {
            // -9223372036854775807 is Long.MIN_VALUE + 1, which Media3 uses for an unset time.
            return new SeekMap.Unseekable(-9223372036854775807L);
        }

        /**
         * Always -1, so this seeker never asks for a seek and never resets the granule position.
         */
        @Override
        public long read(ExtractorInput input) { return -1; }

        @Override
        public void startSeek(long targetGranule) {}
    }

}
