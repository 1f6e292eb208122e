package util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * URI helpers for the video links of the built pages.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /**
     * The path with the characters a URI can't hold percent-encoded ("a b.mp4" gives "a%20b.mp4"),
     * or null when it can't be made a URI.
     */
    public static String uriEncode(String path) {
        try {
            return new URI(null, null, path, null).toASCIIString();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * The last segment of a URI's path, decoded: "videos/a%20b.mp4" gives "a b.mp4".
     */
    public static String uriFileName(String uri) {
        String path = URI.create(uri).getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
