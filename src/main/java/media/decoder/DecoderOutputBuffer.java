/*
 * Base for decoder output that carries timeUs and the number of outputs dropped just before it.
 */
package media.decoder;

public abstract class DecoderOutputBuffer extends DecoderBuffer {
    public int skippedOutputBufferCount;
    public long timeUs;

    public interface OutputBufferListener {
        void onOutputBufferReleased(DecoderOutputBuffer outputBuffer);
    }

    public abstract void clear();
}
