package media.decoder;

/**
 * The flags of a decoder buffer: the C.BUFFER_FLAG_* values (4 end of stream, 134217728 first
 * sample) and FLAG_DECODE_ONLY.
 */
public abstract class DecoderBuffer {

    /**
     * Set by decode() on an output that only keeps the decoder's state; SimpleDecoder drops it.
     * (media3 1.4.1 input buffers carry no decode-only flag to copy it from.)
     */
    public static final int FLAG_DECODE_ONLY = Integer.MIN_VALUE;

    private int flags;

    public final void addFlag(int flag) {
        flags |= flag;
    }

    public final void clearFlags() {
        flags = 0;
    }

    public final boolean shouldBeSkipped() {
        return (flags & FLAG_DECODE_ONLY) != 0;
    }
}
