/*
 * Runs decoding on a dedicated thread, using fixed pools of input and output buffers that are all
 * allocated in the constructor. A caller takes a free input with dequeueInputBuffer, fills it and
 * returns it with queueInputBuffer. The thread pairs the oldest queued input with a free output,
 * calls decode, puts the input back in its pool and queues the output for dequeueOutputBuffer;
 * outputs come back through onReleaseOutputBuffer. All shared state is guarded by lock, and the
 * thread waits on it until there is work or release is called. A decode failure stops the thread
 * and is rethrown by the caller's next dequeue or queue call.
 */
package media.decoder;

import androidx.media3.decoder.DecoderException;
import androidx.media3.decoder.DecoderInputBuffer;

import androidx.media3.common.util.Assertions;

import java.util.ArrayDeque;

public abstract class SimpleDecoder<I extends DecoderInputBuffer, O extends DecoderOutputBuffer, E extends DecoderException> implements Decoder<I, O, E> {
    /**
     * Written by the decode thread when it fails; once set, every dequeue or queue call rethrows
     * it.
     */
    private DecoderException decodeException;
    /**
     * Set by flush and cleared by the decode thread, which then passes reset=true and discards any
     * output that was being decoded across the flush.
     */
    private boolean flushed;
    /**
     * Used as a stack: slots below availableInputBufferCount hold free buffers, and the top slot
     * is popped first.
     */
    private final I[] availableInputBuffers;
    private int availableInputBufferCount;
    private final O[] availableOutputBuffers;
    private int availableOutputBufferCount;
    private final Thread decodeThread;
    /**
     * The single input handed out by dequeueInputBuffer and not yet queued; at most one exists at
     * a time.
     */
    private I pendingInputBuffer;
    private boolean released;
    /**
     * Counts outputs dropped since the last output that was kept, and is copied onto that next
     * kept output.
     */
    private int skippedOutputBuffers;
    private final Object lock = new Object();
    private final ArrayDeque<I> queuedInputBuffers = new ArrayDeque<>();
    private final ArrayDeque<O> queuedOutputBuffers = new ArrayDeque<>();

    // Implement with method to create a specific DecoderInputBuffer wrapper
    protected abstract I createInputBuffer();
    // Implement with method to create a specific DecoderOutputBuffer wrapper
    protected abstract O createOutputBuffer();
    // Implement with method to create a specific decoder exception
    protected abstract E createUnexpectedDecodeException(Throwable throwable);
    // Decodes the input buffer into the output buffer and returns an exception on failure, else null;
    // reset is true for the first buffer decoded after a flush
    protected abstract E decode(I inputBuffer, O outputBuffer, boolean reset);

    /**
     * Create new instance of SimpleDecoder for passing input and output buffers
     * @param inputBuffers array that is filled with newly created input buffers
     * @param outputBuffers array that is filled with newly created output buffers
     */
    protected SimpleDecoder(I[] inputBuffers, O[] outputBuffers) {
        this.availableInputBuffers = inputBuffers;
        // Every buffer starts out free, so each count begins at the length of its array.
        this.availableInputBufferCount = inputBuffers.length;
        for (int index = 0; index < this.availableInputBufferCount; index++) {
            this.availableInputBuffers[index] = createInputBuffer();
        }
        this.availableOutputBuffers = outputBuffers;
        this.availableOutputBufferCount = outputBuffers.length;
        for (int index = 0; index < this.availableOutputBufferCount; index++) {
            this.availableOutputBuffers[index] = createOutputBuffer();
        }
        Thread thread = new Thread("ExoPlayer:SimpleDecoder") {
            @Override
            public void run() {
                SimpleDecoder.this.runDecodeThread();
            }
        };
        this.decodeThread = thread;
        // The thread starts at the end of construction and runs until release or the first decode
        // error.
        thread.start();
    }

    private boolean hasAvailableWork() {
        // Both a queued input and a free output are required, so queued inputs wait until
        // onReleaseOutputBuffer returns an output.
        return !this.queuedInputBuffers.isEmpty() && this.availableOutputBufferCount > 0;
    }

    private boolean decodeLoop() throws InterruptedException {
        I inputBuffer;
        O outputBuffer;
        boolean resetDecoder;
        synchronized (this.lock) {
            // The condition is checked again after each wakeup; release ends the loop even when
            // work is still pending.
            while (!this.released && !hasAvailableWork()) {
                this.lock.wait();
            }
            if (this.released) {
                return false;
            }
            inputBuffer = this.queuedInputBuffers.removeFirst();
            O[] outputBuffers = this.availableOutputBuffers;
            int index = this.availableOutputBufferCount - 1;
            this.availableOutputBufferCount = index;
            outputBuffer = outputBuffers[index];
            // Reading and clearing the flag under the lock means that only the first decode after
            // a flush gets reset=true.
            resetDecoder = this.flushed;
            this.flushed = false;
        }
        E e = null;
        // An end-of-stream input is never passed to decode; its output only gets flag 4.
        if (inputBuffer.isEndOfStream()) {
            outputBuffer.addFlag(4);
        } else {
            if (inputBuffer.isFirstSample()) {
                outputBuffer.addFlag(134217728);
            }
            // decode runs outside the lock, so the caller can keep dequeuing and queuing while it
            // works.
            try {
                e = decode(inputBuffer, outputBuffer, resetDecoder);
            } catch (RuntimeException runtimeException) {
                e = createUnexpectedDecodeException(runtimeException);
            } catch (OutOfMemoryError outOfMemoryError) {
                e = createUnexpectedDecodeException(outOfMemoryError);
            }
            if (e != null) {
                synchronized (this.lock) {
                    this.decodeException = e;
                }
                // Returning false ends runDecodeThread, so no further input is decoded after an
                // error.
                return false;
            }
        }
        synchronized (this.lock) {
            // A flush that happened during decode makes this output stale, so it is cleared
            // instead of queued.
            if (this.flushed) {
                outputBuffer.clear();
            } else if (outputBuffer.shouldBeSkipped()) {
                // For example, two skipped outputs followed by a kept one give the kept one a
                // skippedOutputBufferCount of 2 and reset the counter to 0.
                this.skippedOutputBuffers++;
                outputBuffer.clear();
            } else {
                outputBuffer.skippedOutputBufferCount = this.skippedOutputBuffers;
                this.skippedOutputBuffers = 0;
                this.queuedOutputBuffers.addLast(outputBuffer);
            }
            // The input goes back to its pool in all three branches.
            releaseInputBuffer(inputBuffer);
        }
        return true;
    }

    private void maybeNotifyDecodeThread() {
        if (hasAvailableWork()) {
            // Only the decode thread waits on lock, so notify is enough to wake it.
            this.lock.notify();
        }
    }

    /**
     * Callers already hold lock, which keeps the read in step with the decode thread's write.
     */
    private void maybeThrowException() {
        DecoderException exception = this.decodeException;
        if (exception != null) {
            // The checked exception is rethrown without being declared
            throw SimpleDecoder.<RuntimeException>sneakyThrow(exception);
        }
    }

    private void releaseInputBuffer(I inputBuffer) {
        // The buffer is cleared before it is pushed back, so the next dequeue hands out an empty
        // buffer.
        inputBuffer.clear();
        I[] inputBuffers = this.availableInputBuffers;
        int index = this.availableInputBufferCount;
        this.availableInputBufferCount = index + 1;
        inputBuffers[index] = inputBuffer;
    }

    private void releaseOutputBuffer(O outputBuffer) {
        // Only the flags are reset here, which removes markers such as end of stream before the
        // buffer is reused.
        outputBuffer.clearFlags();
        O[] outputBuffers = this.availableOutputBuffers;
        int index = this.availableOutputBufferCount;
        this.availableOutputBufferCount = index + 1;
        outputBuffers[index] = outputBuffer;
    }

    private void runDecodeThread() {
        while (true) {
            try {
                if (!decodeLoop()) {
                    return;
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the thread with an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public final I dequeueInputBuffer() {
        I inputBuffer;
        synchronized (this.lock) {
            maybeThrowException();
            // Calling this twice without queueing the first buffer fails this check.
            Assertions.checkState(this.pendingInputBuffer == null);
            if (this.availableInputBufferCount == 0) {
                // An empty pool yields null and leaves nothing pending, so the caller can simply
                // try again later.
                inputBuffer = null;
            } else {
                I[] inputBuffers = this.availableInputBuffers;
                int index = this.availableInputBufferCount - 1;
                this.availableInputBufferCount = index;
                inputBuffer = inputBuffers[index];
            }
            this.pendingInputBuffer = inputBuffer;
        }
        return inputBuffer;
    }

    @Override
    public final O dequeueOutputBuffer() {
        synchronized (this.lock) {
            maybeThrowException();
            // Returns null when no decoded output is ready yet.
            if (this.queuedOutputBuffers.isEmpty()) {
                return null;
            }
            return this.queuedOutputBuffers.removeFirst();
        }
    }

    @Override
    public final void flush() {
        synchronized (this.lock) {
            // The decode thread may be decoding outside the lock right now; this flag makes it
            // discard that result and reset on its next decode.
            this.flushed = true;
            this.skippedOutputBuffers = 0;
            if (this.pendingInputBuffer != null) {
                // The pending buffer is reclaimed, so queueing it after a flush fails the argument
                // check in queueInputBufferImpl.
                releaseInputBuffer(this.pendingInputBuffer);
                this.pendingInputBuffer = null;
            }
            while (!this.queuedInputBuffers.isEmpty()) {
                releaseInputBuffer(this.queuedInputBuffers.removeFirst());
            }
            while (!this.queuedOutputBuffers.isEmpty()) {
                // Queued outputs are cleared here but are not pushed back onto the free stack by
                // this method.
                this.queuedOutputBuffers.removeFirst().clear();
            }
        }
    }

    @Override
    public final void queueInputBuffer(I inputBuffer) {
        queueInputBufferImpl(inputBuffer);
    }

    public final void queueInputBufferImpl(I inputBuffer) {
        synchronized (this.lock) {
            maybeThrowException();
            // Only the exact buffer returned by the last dequeueInputBuffer is accepted.
            Assertions.checkArgument(inputBuffer == this.pendingInputBuffer);
            this.queuedInputBuffers.addLast(inputBuffer);
            maybeNotifyDecodeThread();
            this.pendingInputBuffer = null;
        }
    }

    @Override
    public void release() {
        synchronized (this.lock) {
            // Setting released and notifying lets a waiting decode thread leave its wait loop and
            // return.
            this.released = true;
            this.lock.notify();
        }
        try {
            // join blocks until any decode in progress finishes; if it is interrupted, the
            // interrupt flag is restored and the method returns without waiting further.
            this.decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Releases an output buffer back to the decoder
     * @param outputBuffer output buffer for reuse
     */
    protected void onReleaseOutputBuffer(O outputBuffer) {
        synchronized (this.lock) {
            // A returned output can unblock the decode thread when queued inputs were waiting for
            // a free output.
            releaseOutputBuffer(outputBuffer);
            maybeNotifyDecodeThread();
        }
    }

    /**
     * Applies the given size to every available input buffer.
     * @param size size
     */
    protected final void setInitialInputBufferSize(int size) {
        // All input buffers must be available
        Assertions.checkState(this.availableInputBufferCount == this.availableInputBuffers.length);
        // The capacity is applied to each pooled buffer, so this must run before any input buffer
        // is dequeued.
        I[] inputBuffers = this.availableInputBuffers;
        for (I inputBuffer : inputBuffers) {
            inputBuffer.ensureSpaceForWrite(size);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged; the
        // declared return type lets callers write throw.
        throw (T) thrown;
    }
}
