package app.ait;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;
import D3.d_2;



import java.nio.ByteBuffer;
import java.util.ArrayList;


public final class AitParser extends SimpleMetadataDecoder {
    /**
     * Returns null when no entry has both a URL base and an extension, so callers never get an
     * empty Metadata.
     */
    private static Metadata parseAitTable(ParsableBitArray bits) {
        bits.r(12);
        int sectionLength = bits.h(12);
        // The last 4 bytes counted by sectionLength are kept out of the entry loop.
        int sectionEnd = bits.d() + sectionLength - 4;
        bits.r(44);
        bits.s(bits.h(12));
        bits.r(16);
        ArrayList<AitEntry> entries = new ArrayList<>();
        do {
            int position = bits.d();
            if (position >= sectionEnd) {
                break;
            }
            bits.r(48);
            int controlCode = bits.h(8);
            bits.r(4);
            int descriptorsLength = bits.h(12);
            int descriptorsEnd = bits.d() + descriptorsLength;
            String urlBase = null;
            String urlExtension = null;
            // Within one entry, only the last URL base and the last extension found are kept.
            while (bits.d() < descriptorsEnd) {
                int descriptorTag = bits.h(8);
                int descriptorLength = bits.h(8);
                int descriptorEnd = bits.d() + descriptorLength;
                if (descriptorTag == 2) {
                    int protocolId = bits.h(16);
                    bits.r(8);
                    if (protocolId == 3) {
                        while (bits.d() < descriptorEnd) {
                            urlBase = bits.l(bits.h(8), d_2.a);
                            int extensionCount = bits.h(8);
                            for (int i = 0; i < extensionCount; i++) {
                                bits.s(bits.h(8));
                            }
                        }
                    }
                } else if (descriptorTag == 21) {
                    urlExtension = bits.l(descriptorLength, d_2.a);
                }
                // Descriptor ends are byte positions, so they are scaled by 8 here. Jumping to
                // them keeps parsing aligned when a tag is ignored or only partly read.
                bits.p(descriptorEnd * 8);
            }
            bits.p(descriptorsEnd * 8);
            // Entries missing either half are dropped. The URL is the base followed directly by
            // the extension.
            if (urlBase != null && urlExtension != null) {
                entries.add(new AitEntry(controlCode, urlBase + urlExtension));
            }
        } while (bits.d() < sectionEnd);
        if (entries.isEmpty()) {
            return null;
        }
        return new Metadata(entries);
    }

    @Override // SimpleMetadataDecoder
    protected Metadata b(MetadataInputBuffer inputBuffer, ByteBuffer byteBuffer) {
        // 116 (0x74) is the table id of an application information table
        if (byteBuffer.get() == 116) {
            return parseAitTable(new ParsableBitArray(byteBuffer.array(), byteBuffer.limit()));
        }
        return null;
    }
}
