package media.ogg;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;

import java.io.IOException;

/**
 * Finds where in the stream OggBaseExtractor reads next, and what the stream's seek map is.
 */
interface OggSeeker {

    /** Returns the seek map, or null while it is not yet known. */
    SeekMap createSeekMap();

    /**
     * Returns a byte position to move the input to, -1 when the extractor reads on from where it
     * is, or -(granule + 2) when a seek ended on the page that starts at that granule.
     */
    long read(ExtractorInput input) throws IOException;

    /** Starts a seek to the given granule; the next read calls do the search. */
    void startSeek(long targetGranule);
}
