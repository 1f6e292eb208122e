package app.ait;

import static org.junit.Assert.assertEquals;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AitParserTest {

    /** One application: id, control code, then its descriptors (12-bit loop length). */
    private static byte[] application(int controlCode, byte[]... descriptors) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[6], 0, 6);
        out.write(controlCode);
        int length = 0;
        for (byte[] d : descriptors) { length += d.length; }
        out.write(0xF0 | (length >> 8));
        out.write(length);
        for (byte[] d : descriptors) { out.write(d, 0, d.length); }
        return out.toByteArray();
    }

    /** Transport protocol descriptor (tag 2) for HTTP (protocol 3) with one URL base. */
    private static byte[] transport(String urlBase) {
        byte[] base = urlBase.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(5 + base.length);
        out.write(new byte[] {0, 3, 0, (byte) base.length}, 0, 4);
        out.write(base, 0, base.length);
        out.write(0);  // no URL extensions
        return out.toByteArray();
    }

    /** Simple application location descriptor (tag 21). */
    private static byte[] location(String extension) {
        byte[] ext = extension.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(21);
        out.write(ext.length);
        out.write(ext, 0, ext.length);
        return out.toByteArray();
    }

    @Test
    public void parsesEntriesOfSectionItBuilds() {
        byte[] apps = concat(
                application(1, transport("http://127.0.0.1/app/"), location("index.html")),
                // Without a URL base this application yields no entry.
                application(2, location("other.html")));
        // table id 0x74, 12-bit section length, 7 bytes up to the common descriptors length (0),
        // the 16-bit application loop length, the applications, then the 4-byte CRC.
        int sectionLength = 7 + 2 + apps.length + 4;
        byte[] section = concat(new byte[] {0x74, (byte) (0xB0 | (sectionLength >> 8)), (byte) sectionLength},
                new byte[7], new byte[] {(byte) (0xF0 | (apps.length >> 8)), (byte) apps.length}, apps, new byte[4]);
        MetadataInputBuffer buffer = new MetadataInputBuffer();
        buffer.data = ByteBuffer.wrap(section);

        Metadata metadata = new AitParser().decode(buffer);

        assertEquals(1, metadata.length());
        AitEntry entry = (AitEntry) metadata.get(0);
        assertEquals(1, entry.controlCode);
        assertEquals("http://127.0.0.1/app/index.html", entry.url);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) { out.write(part, 0, part.length); }
        return out.toByteArray();
    }
}
