package media.decoder;

import androidx.media3.decoder.DecoderException;

/**
 * Decoder that takes input buffers of type I, returns outputs of type O and reports failures as E.
 */
public interface Decoder<I, O, E extends DecoderException> {

    /**
     * Dequeue an OutputBuffer
     * @return DecoderOutputBuffer
     */
    O dequeueOutputBuffer();

    /**
     * Dequeue an input buffer to fill and send off for decoding
     * @return DecoderInputBuffer
     */
    I dequeueInputBuffer();

    /**
     * Queue an input buffer that has been filled
     * @param inputBuffer the filled input buffer
     */
    void queueInputBuffer(I inputBuffer);

    /**
     * Release resources
     */
    void release();

    /**
     * Resets the decoder
     */
    void flush();
}
