package app.guide;

import E4.c_2;

/**
 * Supplies the configuration. The interface promises nothing about nullness or caching.
 */
public interface ConfigProvider {

    c_2 getConfig();

}
