/*
 * Each Session draws a random UUID and builds a ResourceHandle named from the given name, a hyphen
 * and that UUID; open and close do nothing.
 */
package app.session;

import resource.ResourceHandle;

import java.util.UUID;

public class Session {
    private final String uuid;
    private final ResourceHandle client;

    public Session(final String name) {
        final String s = UUID.randomUUID().toString();
        uuid = s;
        client = new ResourceHandle(name + '-' + s);
    }

    public void open() {
    }

    public void close() {
    }
}
