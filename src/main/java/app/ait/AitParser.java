/*
 * Decodes an application information table into metadata: decode checks the table id byte, then
 * parseAitTable walks the section header, each application and its descriptors with a bit reader.
 * An application yields an AitEntry with its control code only when a tag 2 descriptor with
 * protocol id 3 gives a URL base and a tag 21 descriptor gives an extension, which are joined.
 */
package app.ait;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;
import com.google.common.base.Charsets;



import java.nio.ByteBuffer;
import java.util.ArrayList;


public final class AitParser extends SimpleMetadataDecoder {
    /**
     * Returns null when no entry has both a URL base and an extension, so callers never get an
     * empty Metadata.
     */
    private static Metadata parseAitTable(ParsableBitArray bits) {
        bits.skipBits(12);
        int sectionLength = bits.readBits(12);
        // sectionLength counts from the byte after the length field, which is byte 3 here, and the
        // last four bytes of the section are left out of the loop, so a length of 100 gives
        // sectionEnd 3 + 100 - 4 = 99.
        int sectionEnd = bits.getBytePosition() + sectionLength - 4;
        bits.skipBits(44);
        bits.skipBytes(bits.readBits(12));
        bits.skipBits(16);
        ArrayList<AitEntry> entries = new ArrayList<>();
        do {
            int position = bits.getBytePosition();
            if (position >= sectionEnd) {
                break;
            }
            bits.skipBits(48);
            int controlCode = bits.readBits(8);
            bits.skipBits(4);
            int descriptorsLength = bits.readBits(12);
            int descriptorsEnd = bits.getBytePosition() + descriptorsLength;
            String urlBase = null;
            String urlExtension = null;
            while (bits.getBytePosition() < descriptorsEnd) {
                int descriptorTag = bits.readBits(8);
                int descriptorLength = bits.readBits(8);
                int descriptorEnd = bits.getBytePosition() + descriptorLength;
                if (descriptorTag == 2) {
                    int protocolId = bits.readBits(16);
                    bits.skipBits(8);
                    if (protocolId == 3) {
                        // Each pass overwrites urlBase and skips the extension bytes, so the last
                        // URL base in the descriptor wins.
                        while (bits.getBytePosition() < descriptorEnd) {
                            urlBase = bits.readBytesAsString(bits.readBits(8), Charsets.US_ASCII);
                            int extensionCount = bits.readBits(8);
                            for (int i = 0; i < extensionCount; i++) {
                                bits.skipBytes(bits.readBits(8));
                            }
                        }
                    }
                } else if (descriptorTag == 21) {
                    urlExtension = bits.readBytesAsString(descriptorLength, Charsets.US_ASCII);
                }
                // Jumps to the declared end of the descriptor however much was read, so unknown
                // tags and unread bytes are skipped.
                bits.setPosition(descriptorEnd * 8);
            }
            bits.setPosition(descriptorsEnd * 8);
            if (urlBase != null && urlExtension != null) {
                entries.add(new AitEntry(controlCode, urlBase + urlExtension));
            }
        } while (bits.getBytePosition() < sectionEnd);
        if (entries.isEmpty()) {
            return null;
        }
        return new Metadata(entries);
    }

    @Override // SimpleMetadataDecoder
    protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer byteBuffer) {
        // 116 (0x74) is the table id of an application information table
        if (byteBuffer.get() == 116) {
            // The bit reader starts at byte 0 of the backing array, so the table id byte is read
            // again inside the first 12 bits that parseAitTable skips.
            return parseAitTable(new ParsableBitArray(byteBuffer.array(), byteBuffer.limit()));
        }
        return null;
    }
}
