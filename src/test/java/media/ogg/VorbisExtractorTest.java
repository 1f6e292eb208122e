/*
 * Builds a minimal Ogg Vorbis stream in memory, byte by byte, and runs VorbisExtractor over it,
 * checking the format, duration and sample times it reports. Bits and le pack header fields, page
 * wraps packets in Ogg pages with their lacing values, and input feeds the bytes from a given
 * offset. Output acts as both the extractor's output and its single track, recording the format,
 * the seek map and each sample's time.
 */
package media.ogg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VorbisExtractorTest {

    /** Records what the extractor outputs. */
    private static final class Output implements ExtractorOutput, TrackOutput {
        Format format;
        SeekMap seekMap;
        final List<Long> sampleTimesUs = new ArrayList<>();

        @Override public TrackOutput track(int id, int type) { return this; }
        @Override public void endTracks() {}
        @Override public void seekMap(SeekMap seekMap) { this.seekMap = seekMap; }
        @Override public void format(Format format) { this.format = format; }
        /**
         * Throws, so any write through this path fails the test.
         */
        @Override public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) { throw new UnsupportedOperationException(); }
        /**
         * Skips the bytes, so the data's position moves as if they were consumed.
         */
        @Override public void sampleData(ParsableByteArray data, int length, int part) { data.skipBytes(length); }
        @Override public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) { sampleTimesUs.add(timeUs); }
    }

    /** Writes fields least significant bit first, as a Vorbis setup header packs them. */
    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int current, count;

        /**
         * Each bit of value, lowest first, fills the current byte from its low end; a full byte is
         * written and a new one begun. For example, put(1, 6) then put(1, 2) yields the single
         * byte 0x41.
         */
        Bits put(long value, int bits) {
            for (int i = 0; i < bits; i++) {
                current |= (int) ((value >> i) & 1) << count;
                if (++count == 8) { out.write(current); current = 0; count = 0; }
            }
            return this;
        }

        byte[] bytes() {
            // A partial last byte is written with its unused high bits zero.
            if (count > 0) { out.write(current); }
            return out.toByteArray();
        }
    }

    /**
     * Little-endian, lowest byte first: le(44100, 4) gives 0x44, 0xAC, 0, 0.
     */
    private static byte[] le(long value, int bytes) {
        byte[] b = new byte[bytes];
        for (int i = 0; i < bytes; i++) { b[i] = (byte) (value >> (8 * i)); }
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) { out.write(part, 0, part.length); }
        return out.toByteArray();
    }

    private static byte[] header(int type) {
        return concat(new byte[] {(byte) type}, "vorbis".getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] page(int type, long granule, byte[]... packets) {
        ByteArrayOutputStream laces = new ByteArrayOutputStream();
        for (byte[] packet : packets) {
            // Lacing: a packet takes 255 for each full chunk and ends with a value below 255, so
            // 300 bytes give 255, 45 and exactly 255 bytes give 255, 0.
            for (int n = packet.length; ; n -= 255) {
                laces.write(Math.min(n, 255));
                if (n < 255) { break; }
            }
        }
        // Ogg page header: capture pattern, version 0, the type flags, granule position, serial 1,
        // sequence 0, checksum 0, segment count, then the lacing table.
        byte[] head = concat("OggS".getBytes(StandardCharsets.US_ASCII), new byte[] {0, (byte) type},
                le(granule, 8), le(1, 4), le(0, 4), le(0, 4), new byte[] {(byte) laces.size()}, laces.toByteArray());
        return concat(head, concat(packets));
    }

    private static ExtractorInput input(byte[] data, int position) {
        ByteArrayInputStream in = new ByteArrayInputStream(data, position, data.length - position);
        // The stream starts at position, and the input reports that position and the full length,
        // so offsets stay absolute.
        return new DefaultExtractorInput(in::read, position, data.length);
    }

    @Test
    public void readsHeadersAndDurationFromStreamItBuilds() throws Exception {
        // 2 channels, 44100 Hz, bitrates max 192000 / nominal 128000, block sizes 256 and 2048.
        byte[] id = concat(header(1), le(0, 4), new byte[] {2}, le(44100, 4), le(192000, 4), le(128000, 4),
                le(0, 4), new byte[] {(byte) 0xB8, 1});
        byte[] vendor = "test".getBytes(StandardCharsets.US_ASCII);
        byte[] title = "TITLE=Manual".getBytes(StandardCharsets.US_ASCII);
        byte[] comment = concat(header(3), le(vendor.length, 4), vendor, le(1, 4), le(title.length, 4), title,
                new byte[] {1});
        Bits setup = new Bits()
                // one codebook: sync, 1 dimension, 1 entry, not ordered, not sparse, length 1, no lookup
                .put(0x564342, 24).put(1, 16).put(1, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 4)
                // one time transform; one floor of type 0 with one book
                .put(0, 6).put(0, 16).put(0, 6).put(0, 16).put(0, 54).put(0, 4).put(0, 8)
                // one residue of type 0 with one classification; one mapping of type 0
                .put(0, 6).put(0, 16).put(0, 72).put(0, 6).put(0, 8).put(0, 4)
                .put(0, 6).put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 24)
                // two modes: short blocks, then long blocks; framing bit
                .put(1, 6).put(0, 1).put(0, 40).put(1, 1).put(0, 40).put(1, 1);
        // The zero byte after the header is the codebook count minus one.
        byte[] setupPacket = concat(header(5), new byte[] {0}, setup.bytes());
        byte[] shortBlock = {0, 7};
        byte[] longBlock = {2, 7};
        // Page type 2 begins the stream and 4 ends it. The identification packet has a page of its
        // own, and the last page's granule sets the duration.
        byte[] stream = concat(page(2, 0, id), page(0, 0, comment, setupPacket),
                page(0, 576, shortBlock, longBlock), page(4, 88200, longBlock));

        VorbisExtractor extractor = new VorbisExtractor();
        Output output = new Output();
        extractor.init(output, output);
        PositionHolder seek = new PositionHolder();
        ExtractorInput in = input(stream, 0);
        int result;
        // read returns -1 at the end. A result of 1 asks for a seek, served by a new input at the
        // requested position because this input only reads forward.
        while ((result = extractor.read(in, seek)) != -1) {
            if (result == 1) { in = input(stream, (int) seek.position); }
        }

        Format format = output.format;
        assertEquals("audio/vorbis", format.sampleMimeType);
        assertEquals(44100, format.sampleRate);
        assertEquals(2, format.channelCount);
        assertEquals(128000, format.averageBitrate);
        assertEquals(192000, format.peakBitrate);
        // The identification and setup packets are kept whole as initialization data.
        assertArrayEquals(id, format.initializationData.get(0));
        assertArrayEquals(setupPacket, format.initializationData.get(1));
        assertEquals(1, format.metadata.length());
        // The last page's granule 88200 at 44100 Hz.
        assertEquals(2_000_000L, output.seekMap.getDurationUs());
        // The first audio packet counts 0 samples, the next (256 + 2048) / 4 = 576.
        assertEquals(List.of(0L, 0L, 13061L), output.sampleTimesUs);
    }
}
