package com.sysalio.driversguidecore.model.data;

import org.joda.time.DateTime;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the manual backend tells about the manual of a VIN: the vehicle, the manual's version and
 * the files to download. It is handed between screens and to the setup work as a Serializable,
 * and cached in a file (fromFile reads it back).
 */
public final class ManualMetadata implements Serializable {
    private final String id;
    private final String brand;
    private final String intendedBrand;
    private final String model;
    private final String series;
    private final String type;
    private final String year;
    private final String country;
    private final String language;
    private final String version;
    private final String title;
    private final String url;
    private final String imageUrl;
    private final String contentUrl;
    private final String graphicsUrl;
    private final String cosyImageUrl;
    private final ArrayList<PdfMetadata> pdfManuals;
    // Set by the backend's answer only (Gson): the manual's publishing date (ISO 8601) and in which
    // language the manual is offered, when not in the one asked for.
    private String date;
    private LanguageOption languageOption;

    /**
     * DEVICE: in the language asked for; DEVICE_EN: only in English; NONE: in no language the app
     * can show.
     */
    public enum LanguageOption {
        DEVICE,
        DEVICE_EN,
        NONE
    }

    public ManualMetadata(String id, String brand, String intendedBrand, String model, String series, String type,
                          String year, String country, String language, String version, String title, String url,
                          String imageUrl, String contentUrl, String graphicsUrl, String cosyImageUrl,
                          List<PdfMetadata> pdfManuals) {
        this.id = id;
        this.brand = brand;
        this.intendedBrand = intendedBrand;
        this.model = model;
        this.series = series;
        this.type = type;
        this.year = year;
        this.country = country;
        this.language = language;
        this.version = version;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.contentUrl = contentUrl;
        this.graphicsUrl = graphicsUrl;
        this.cosyImageUrl = cosyImageUrl;
        this.pdfManuals = pdfManuals != null ? new ArrayList<>(pdfManuals) : null;
    }

    /**
     * Reads metadata cached with ObjectOutputStream (ManualCacheSource).
     */
    public static ManualMetadata fromFile(String path) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return (ManualMetadata) in.readObject();
        }
    }

    public final String getId() {
        return id;
    }

    /**
     * The brand's name as Brand names it ("BMW", "MINI" ...).
     */
    public final String getBrand() {
        return brand;
    }

    /**
     * The brand the vehicle is sold under, as the customer account names it.
     */
    public final String getIntendedBrand() {
        return intendedBrand;
    }

    public final String getModel() {
        return model;
    }

    public final String getSeries() {
        return series;
    }

    public final String getType() {
        return type;
    }

    public final String getYear() {
        return year;
    }

    public final String getCountry() {
        return country;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getVersion() {
        return version;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getContentUrl() {
        return contentUrl;
    }

    public final String getGraphicsUrl() {
        return graphicsUrl;
    }

    public final String getCosyImageUrl() {
        return cosyImageUrl;
    }

    public final List<PdfMetadata> getPdfManuals() {
        return pdfManuals;
    }

    /**
     * The manual's publishing date, or null when the backend gave none.
     */
    public final DateTime getDateTime() {
        return date != null ? DateTime.parse(date) : null;
    }

    public final LanguageOption getLanguageOption() {
        return languageOption;
    }
}
