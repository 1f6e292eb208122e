package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One section of a manual's main document: which content file holds the part named by the key
 * ("toc", "linktargets", "anim", "faq", "iwl", "gfxindex", "tpo", "ql", "aog" ...). Optional
 * sections are looked up apart from the required ones.
 */
@DatabaseTable
public final class ManualConfig {
    public static final String TABLE_OF_CONTENTS = "toc";
    public static final String LINK_TARGETS = "linktargets";

    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField(foreign = true)
    private Manual mManual;
    @DatabaseField
    private String mKey;
    @DatabaseField
    private String mFileName;
    @DatabaseField
    private boolean mOptional;

    ManualConfig() {
    }

    public ManualConfig(Manual manual, String key, String fileName, boolean optional) {
        mManual = manual;
        mKey = key;
        mFileName = fileName;
        mOptional = optional;
    }

    public final String getKey() {
        return mKey;
    }

    public final String getFileName() {
        return mFileName;
    }

    public final boolean isOptional() {
        return mOptional;
    }
}
