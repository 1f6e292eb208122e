/*
 * Reads a raw resource fully into a string decoded as UTF-8, copying it in 4 KB chunks.
 */
package entry;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a bundled raw text file.
 */
final class RawText {
    private RawText() {
    }

    static String read(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // A read failure becomes an unchecked exception, so callers get either the text or an
            // exception, never null.
            throw new IllegalStateException(e);
        }
    }
}
