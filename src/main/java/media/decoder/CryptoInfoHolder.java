/*
 * Keeps the encryption parameters of one sample both in public fields and in a single
 * MediaCodec.CryptoInfo that is created once and updated in place. setSampleInfo writes every
 * value to both places, and on API 24 and above it also sets the encryption pattern through the
 * nested PatternHolder. incrementClearData adds clear bytes to the first subsample, sharing one
 * array between the fields and the framework object so both always see the same count.
 */
package media.decoder;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import android.media.MediaCodec;

public final class CryptoInfoHolder {

    public byte[] iv;

    public byte[] key;
    public int mode;
    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;
    public int numSubSamples;
    private final PatternHolder patternHolder;
    public int patternBlocksToBeCrypted;

    public int patternBlocksToSkip;

    private final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();

    public CryptoInfoHolder() {
        // CryptoInfo.Pattern and setPattern exist only from API 24, so below that no holder is
        // built and patternHolder stays null.
        this.patternHolder = Util.SDK_INT >= 24 ? new PatternHolder(this.cryptoInfo) : null;
    }

    public MediaCodec.CryptoInfo getFrameworkCryptoInfo() {
        return this.cryptoInfo;
    }

    /**
     * Adds to the clear-byte count of subsample 0 only; for example a null array plus 10 gives
     * [10], and a further 5 gives [15].
     */
    public void incrementClearData(int additionalClearBytes){
        if (additionalClearBytes == 0) {
            // Zero returns here so that no array is allocated for nothing.
            return;
        }
        if (this.numBytesOfClearData == null) {
            this.numBytesOfClearData = new int[1];
            // The same array is given to the framework object, so the increment below is seen by
            // both without another copy.
            this.cryptoInfo.numBytesOfClearData = this.numBytesOfClearData;
        }
        this.numBytesOfClearData[0] += additionalClearBytes;
    }

    public void setSampleInfo(int numSubSamples, int[] numBytesOfClearData, int[] numBytesOfEncryptedData, byte[] key, byte[] iv, int mode, int patternBlocksToBeCrypted, int patternBlocksToSkip) {
        this.numSubSamples = numSubSamples;
        this.numBytesOfClearData = numBytesOfClearData;
        this.numBytesOfEncryptedData = numBytesOfEncryptedData;
        this.key = key;
        this.iv = iv;
        this.mode = mode;
        this.patternBlocksToBeCrypted = patternBlocksToBeCrypted;
        this.patternBlocksToSkip = patternBlocksToSkip;
        MediaCodec.CryptoInfo cryptoInfo = this.cryptoInfo;
        cryptoInfo.numSubSamples = numSubSamples;
        // The arrays are assigned by reference, so the caller's arrays, this holder and the
        // framework object all share them.
        cryptoInfo.numBytesOfClearData = numBytesOfClearData;
        cryptoInfo.numBytesOfEncryptedData = numBytesOfEncryptedData;
        cryptoInfo.key = key;
        cryptoInfo.iv = iv;
        cryptoInfo.mode = mode;
        // This is the same check the constructor uses, so patternHolder is non-null whenever this
        // branch runs.
        if (Util.SDK_INT >= 24) {
            ((PatternHolder) Assertions.checkNotNull(this.patternHolder)).applyPattern(patternBlocksToBeCrypted, patternBlocksToSkip);
        }
    }

    /**
     * Reuses one Pattern object for every sample instead of allocating a new one per call.
     */
    private static final class PatternHolder {
        private final MediaCodec.CryptoInfo cryptoInfo;
        private final MediaCodec.CryptoInfo.Pattern pattern;

        private PatternHolder(MediaCodec.CryptoInfo cryptoInfo) {
            this.cryptoInfo = cryptoInfo;
            this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
        }

        private void applyPattern(int blocksToEncrypt, int blocksToSkip) {
            // The shared Pattern is updated first and then handed to the CryptoInfo, which
            // receives the new block counts.
            this.pattern.set(blocksToEncrypt, blocksToSkip);
            this.cryptoInfo.setPattern(this.pattern);
        }
    }
}
