package com.sysalio.driversguidecore.ui;

import com.sysalio.driversguide.R;

/**
 * The image a manual card requests when its cropped cover is cached: the manual placeholder,
 * which the cache transformation then replaces with the cached bitmap.
 */
public final class ManualImageSource {
    public static final ManualImageSource instance = new ManualImageSource();

    private ManualImageSource() {
    }

    public int get() {
        return R.drawable.manual_placeholder;
    }
}
