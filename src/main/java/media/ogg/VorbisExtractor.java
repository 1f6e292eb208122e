package media.ogg;



import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.VorbisUtil;
import com.google.common.collect.ImmutableList;
import androidx.media3.common.ParserException;

import java.util.ArrayList;
import java.util.Arrays;


/**
 * Header packets arrive in a fixed order: identification, comment, then setup. parseSetup takes
 * one of them per call.
 */
final class VorbisExtractor extends OggBaseExtractor {

    private VorbisSetup setup;
    private VorbisUtil.VorbisIdHeader identificationHeader;
    private VorbisUtil.CommentHeader commentHeader;
    private int prevBlockSize;
    private boolean hasPreviousBlock;

    /**
     * Check if given buffer contains a valid Vorbis header.
     */
    public static boolean sniff(ParsableByteArray buffer) {
        // A parse failure reports false, so malformed data reads as not Vorbis instead of
        // throwing.
        try {
            return VorbisUtil.verifyVorbisHeaderCapturePattern(1, buffer, true);
        }
        catch (ParserException e) {
            return false;
        }
    }


    @Override
    protected void reset(boolean headerData) {
        super.reset(headerData);
        // Header fields are cleared only when headers will be parsed again. Block history is
        // always cleared, so the next packet counts 0 samples.
        if (headerData) {
            setup = null;
            identificationHeader = null;
            commentHeader = null;
        }
        prevBlockSize = 0;
        hasPreviousBlock = false;
    }

    @Override
    protected void setGranulePosition(long granulePosition) {
        super.setGranulePosition(granulePosition);

        // Resuming at a non-zero granule assumes a previous block of size identificationHeader.blockSize0,
        // so the first packet still counts samples. At granule 0 no previous block is assumed.
        hasPreviousBlock = granulePosition != 0;
        prevBlockSize = identificationHeader != null ? identificationHeader.blockSize0 : 0;
    }

    @Override
    protected long readPacketSamples(ParsableByteArray packet) {
        // Packets whose first byte has the lowest bit set carry no samples.
        if ((packet.getData()[0] & 0x01) == 1) {
            return -1L;
        }

        int packetBlockSize = getBlockSize(packet.getData()[0], Assertions.checkStateNotNull(setup));
        // Example: a previous block of 256 and a current block of 2048 give (256 + 2048) / 4 = 576
        // samples. The first packet after a reset counts 0.
        long samplesInBlock =
                hasPreviousBlock ? (prevBlockSize + packetBlockSize) / 4 : 0;
        // The count is appended to the packet itself, so the packet grows by 4 bytes before it is
        // output.
        writeGranule(packet, samplesInBlock);
        hasPreviousBlock = true;
        prevBlockSize = packetBlockSize;
        return samplesInBlock;
    }

    @Override
    protected boolean readHeaders(ParsableByteArray packet, long position, SetupHolder setupHolder) throws ParserException {

        // Headers were completed on an earlier call, so this packet is payload and is left unread.
        // format was already set when setup was built.
        if (setup != null) {
            Assertions.checkNotNull(setupHolder.format);
            return false;
        }

        VorbisSetup internalSetup = parseSetup(packet);
        setup = internalSetup;

        // More header packets are needed.
        if (internalSetup == null) {
            return true;
        }

        VorbisUtil.VorbisIdHeader id = internalSetup.identification;
        ArrayList<byte[]> metadata = new ArrayList<>();
        // The order of this list is part of the format's initialization data.
        metadata.add(id.data);
        metadata.add(internalSetup.setupHeader);

        // Metadata from the comment header.
        Metadata comment = VorbisUtil.parseVorbisComments(ImmutableList.copyOf(internalSetup.comment.comments));

        setupHolder.format =
                new Format.Builder()
                        .setSampleMimeType("audio/vorbis")
                        .setAverageBitrate(id.bitrateNominal)
                        .setPeakBitrate(id.bitrateMaximum)
                        .setChannelCount(id.channels)
                        .setSampleRate(id.sampleRate)
                        .setInitializationData(metadata)
                        .setMetadata(comment)
                        .build();
        return true;
    }

    VorbisSetup parseSetup(ParsableByteArray scratch) throws ParserException {
        if (identificationHeader == null) {
            // Each call handles the next header packet. The first two calls return null.
            identificationHeader = VorbisUtil.readVorbisIdentificationHeader(scratch);
            return null;
        }
        else if (commentHeader == null) {
            commentHeader = VorbisUtil.readVorbisCommentHeader(scratch);
            return null;
        }

        // Keep a copy of the raw setup header.
        byte[] setupHeaderData = new byte[scratch.limit()];
        System.arraycopy(scratch.getData(), 0, setupHeaderData, 0, scratch.limit());
        // Modes are parsed only after the raw copy above has been taken from the same buffer.
        VorbisUtil.Mode[] modes = VorbisUtil.readVorbisModes(scratch, identificationHeader.channels);
        int modeBits = VorbisUtil.iLog(modes.length - 1);

        return new VorbisSetup(identificationHeader, commentHeader, setupHeaderData, modes, modeBits);
    }


    // Manage samples.

    /** Appends the granule to the buffer as four little-endian bytes. */
    static void writeGranule(ParsableByteArray buffer, long granule) {
        // The four bytes follow the packet's limit() bytes, and only the low 32 bits are kept.
        // Example: 576 is written as 0x40, 0x02, 0x00, 0x00.
        if (buffer.capacity() < buffer.limit() + 4) {
            buffer.reset(Arrays.copyOf(buffer.getData(), buffer.limit() + 4));
        }
        else {
            buffer.setLimit(buffer.limit() + 4);
        }
        byte[] data = buffer.getData();
        data[buffer.limit() - 4] = (byte) (granule & 0xFF);
        data[buffer.limit() - 3] = (byte) ((granule >>> 8) & 0xFF);
        data[buffer.limit() - 2] = (byte) ((granule >>> 16) & 0xFF);
        data[buffer.limit() - 1] = (byte) ((granule >>> 24) & 0xFF);
    }

    /** Reads the mode bits, then returns the block size. */
    private static int getBlockSize(byte current, VorbisSetup vorbisSetup) {
        // The mode number starts after bit 0, the bit readPacketSamples already tested. It must be
        // a valid index into modes.
        int modeNumber = readModeBits(current, vorbisSetup.modeBits, 1);
        return vorbisSetup.modes[modeNumber].blockFlag ? vorbisSetup.identification.blockSize1 : vorbisSetup.identification.blockSize0;
    }

    /** Reads and returns mode-bits from the given byte, starting from the given bit. */
    static int readModeBits(byte current, int modeBits, int bitOffset) {
        // >>> binds tighter than &, so the mask is 0xFF >>> (8 - modeBits). Example: with modeBits
        // 2, byte 0x06 and offset 1, (6 >> 1) & 0x03 = 3.
        return (current >> bitOffset) & 0xFF >>> (8 - modeBits);
    }


    static final class VorbisSetup {
        public final VorbisUtil.VorbisIdHeader identification;
        public final VorbisUtil.CommentHeader comment;
        public final byte[] setupHeader;
        public final VorbisUtil.Mode[] modes;
        public final int modeBits;

        /**
         * The arrays are stored as passed, not copied.
         */
        public VorbisSetup(VorbisUtil.VorbisIdHeader identification, VorbisUtil.CommentHeader comment, byte[] setupHeader, VorbisUtil.Mode[] modes, int modeBits) {
            this.identification = identification;
            this.comment = comment;
            this.setupHeader = setupHeader;
            this.modes = modes;
            this.modeBits = modeBits;
        }
    }
}
