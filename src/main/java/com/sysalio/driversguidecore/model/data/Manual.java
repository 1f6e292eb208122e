package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import org.joda.time.DateTime;

import android.content.Context;
import android.util.SparseArray;

import app.brand.ManualFiles;

import java.io.File;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * One owner's manual, stored by VIN. Its parts (animations, index entries, links, top-level entries,
 * picture search entries, file sections, PDF manuals) are rows of their own tables that point back
 * at the manual and are loaded with it. The column names are the ones ManualsDatabase.onUpgrade
 * adds to older tables.
 */
@DatabaseTable
public final class Manual {
    @DatabaseField(id = true)
    private String mVin;
    @DatabaseField
    private String mId;
    @DatabaseField
    private Brand mBrand;
    @DatabaseField
    private String mModel;
    @DatabaseField
    private String mYear;
    @DatabaseField
    private String mCountry;
    @DatabaseField
    private String mLanguage;
    @DatabaseField
    private String mSeries;
    @DatabaseField
    private String mType;
    @DatabaseField
    private String mVersion;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mUrl;
    @DatabaseField
    private DateTime mDate;
    @DatabaseField
    private String mTbid = "";
    @DatabaseField
    private String mIntegrationLevel = "";
    @DatabaseField
    private Date mBuildVersion;
    @DatabaseField
    private Date mLastChange;
    @DatabaseField
    private String mCosyPanoramaImageUrl;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> mCosy360Images;
    @DatabaseField
    private String mCorrId;

    // Filled with plain lists while a manual is built; OrmLite puts its own collections here when
    // the manual is read back, and the getters turn those into lists once.
    @ForeignCollectionField(eager = true, maxEagerLevel = 10)
    private Collection<Animation> mAnimations = new ArrayList<>();
    @ForeignCollectionField(eager = true, maxEagerLevel = 10)
    private Collection<IndexEntry> mIndexEntries = new ArrayList<>();
    @ForeignCollectionField(eager = true, maxEagerLevel = 10)
    private Collection<ManualLink> mManualLinks = new ArrayList<>();
    @ForeignCollectionField(eager = true, maxEagerLevel = 10)
    private Collection<ManualEntry> mManualEntries = new ArrayList<>();
    @ForeignCollectionField(eager = true, maxEagerLevel = 10)
    private Collection<PictureSearchEntry> mPictureSearchEntries = new ArrayList<>();
    @ForeignCollectionField(eager = true, maxEagerLevel = 10)
    private Collection<ManualConfig> mSections = new ArrayList<>();
    @ForeignCollectionField(eager = true, maxEagerLevel = 10)
    private Collection<PdfMetadata> mPdfManuals = new ArrayList<>();

    // Bookmarks are stored by VIN through BookmarkRepository, not with the manual.
    private final List<Bookmark> mBookmarks = new ArrayList<>();
    private final EnumSet<ContentsItemType> mEnabledContentsItems = EnumSet.noneOf(ContentsItemType.class);

    Manual() {
    }

    private static <T> List<T> asList(Collection<T> collection) {
        return collection instanceof List ? (List<T>) collection : new ArrayList<>(collection);
    }

    public final String getVin() {
        return mVin;
    }

    /**
     * The name of the manual's folder under the app's files, which is its VIN (AnimationDownloader's
     * name for it).
     */
    public final String getFolderName() {
        return mVin;
    }

    public final String getId() {
        return mId;
    }

    public final Brand getBrand() {
        return mBrand;
    }

    public final void setBrand(Brand brand) {
        mBrand = brand;
    }

    public final String getModel() {
        return mModel;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final String getVersion() {
        return mVersion;
    }

    public final DateTime getDate() {
        return mDate;
    }

    /**
     * The manual's publishing date as text (yyyy-MM-dd), or null when the manual has no date.
     */
    public final String getPublishingDate() {
        return mDate != null ? mDate.toString("yyyy-MM-dd") : null;
    }

    public final String getTbid() {
        return mTbid;
    }

    public final String getIntegrationLevel() {
        return mIntegrationLevel;
    }

    public final List<Animation> getAnimations() {
        return (List<Animation>) (mAnimations = asList(mAnimations));
    }

    public final List<IndexEntry> getIndexEntries() {
        return (List<IndexEntry>) (mIndexEntries = asList(mIndexEntries));
    }

    public final List<ManualLink> getManualLinks() {
        return (List<ManualLink>) (mManualLinks = asList(mManualLinks));
    }

    /**
     * The top-level entries; their children hang off each entry.
     */
    public final List<ManualEntry> getManualEntries() {
        return (List<ManualEntry>) (mManualEntries = asList(mManualEntries));
    }

    public final List<PictureSearchEntry> getPictureSearchEntries() {
        return (List<PictureSearchEntry>) (mPictureSearchEntries = asList(mPictureSearchEntries));
    }

    /**
     * The content files the main document names, one section per file.
     */
    public final List<ManualConfig> getSections() {
        return (List<ManualConfig>) (mSections = asList(mSections));
    }

    public final List<PdfMetadata> getPdfManuals() {
        return (List<PdfMetadata>) (mPdfManuals = asList(mPdfManuals));
    }

    /**
     * The pictures of the exterior 360° view in turning order, relative to the manual's folder.
     */
    public final List<String> getCosy360Images() {
        return mCosy360Images;
    }

    public final void setCosy360Images(List<String> images) {
        mCosy360Images = images != null ? new ArrayList<>(images) : null;
    }

    /**
     * The interior panorama picture, relative to the manual's folder.
     */
    public final String getCosyPanoramaImageUrl() {
        return mCosyPanoramaImageUrl;
    }

    public final void setCosyPanoramaImageUrl(String path) {
        mCosyPanoramaImageUrl = path;
    }

    public final List<Bookmark> getBookmarks() {
        return mBookmarks;
    }

    public final void addLink(ManualLink link) {
        link.setManual(this);
        getManualLinks().add(link);
    }

    public final void addAnimation(Animation animation) {
        animation.setManual(this);
        getAnimations().add(animation);
    }

    public final void enableContentsItem(ContentsItemType type) {
        mEnabledContentsItems.add(type);
    }

    private String findFile(String key, boolean optional) {
        for (ManualConfig section : getSections()) {
            if (section.isOptional() == optional && key.equals(section.getKey())) {
                return section.getFileName();
            }
        }
        return null;
    }

    /**
     * The file of a required section, or null when the main document names none.
     */
    public final String getFileName(String key) {
        return findFile(key, false);
    }

    /**
     * The file of an optional section, or null when the main document names none.
     */
    public final String getOptionalFileName(String key) {
        return findFile(key, true);
    }

    public final String getTableOfContentsFile() {
        return getFileName(ManualConfig.TABLE_OF_CONTENTS);
    }

    public final String getLinkTargetsFile() {
        return getFileName(ManualConfig.LINK_TARGETS);
    }

    public static final class Builder {
        private final Manual manual = new Manual();

        public final Builder setVin(String vin) {
            manual.mVin = vin;
            return this;
        }

        public final Builder setId(String id) {
            manual.mId = id;
            return this;
        }

        /**
         * Takes the brand's name as the metadata gives it; null leaves the manual without a brand.
         */
        public final Builder setBrand(String brand) {
            manual.mBrand = brand != null ? Brand.valueOf(brand) : null;
            return this;
        }

        public final Builder setModel(String model) {
            manual.mModel = model;
            return this;
        }

        public final Builder setYear(String year) {
            manual.mYear = year;
            return this;
        }

        public final Builder setCountry(String country) {
            manual.mCountry = country;
            return this;
        }

        public final Builder setLanguage(String language) {
            manual.mLanguage = language;
            return this;
        }

        public final Builder setSeries(String series) {
            manual.mSeries = series;
            return this;
        }

        public final Builder setType(String type) {
            manual.mType = type;
            return this;
        }

        public final Builder setDate(DateTime date) {
            manual.mDate = date;
            return this;
        }

        /**
         * Each PDF manual is stored as a row of its own that points at this manual.
         */
        public final Builder setPdfManuals(Collection<PdfMetadata> pdfManuals) {
            manual.mPdfManuals = new ArrayList<>();
            if (pdfManuals != null) {
                for (PdfMetadata pdf : pdfManuals) {
                    pdf.setManual(manual);
                    manual.mPdfManuals.add(pdf);
                }
            }
            return this;
        }

        public final Builder setVersion(String version) {
            manual.mVersion = version;
            return this;
        }

        public final Builder setTitle(String title) {
            manual.mTitle = title;
            return this;
        }

        public final Builder setUrl(String url) {
            manual.mUrl = url;
            return this;
        }

        public final Manual build() {
            return manual;
        }
    }

    /**
     * The exterior 360 pictures by angle: the spin pictures the context map names, each file named
     * by its angle in degrees ("images/360/40.png"). Empty when the manual has none.
     */
    public final SparseArray<String> getImagePaths(Context context) {
        SparseArray<String> paths = new SparseArray<>();
        if (mCosy360Images != null) {
            File directory = ManualFiles.getManualDirectory(context, getVin());
            for (String image : mCosy360Images) {
                String angle = new File(image).getName().replaceFirst("\\..*$", "");
                if (angle.matches("\\d+")) {
                    paths.put(Integer.parseInt(angle), new File(directory, image).getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** Whether the manual has its exterior 360 pictures. */
    public final boolean isAvailable(Context context) {
        return getImagePaths(context).size() > 0;
    }

    /** The interior panorama: the picture the context map names, or null. */
    public final String getInteriorImagePath(Context context) {
        return mCosyPanoramaImageUrl != null ? new File(ManualFiles.getManualDirectory(context, getVin()), mCosyPanoramaImageUrl).getAbsolutePath() : null;
    }
}
