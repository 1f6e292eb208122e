/*
 * Caches PdfMetadata rows from the local database as lists keyed by the VIN of their manual,
 * loaded once at construction and rebuilt by reloadCache. Rows without a manual or VIN are
 * skipped. Lookups hand out the cached list inside a Maybe. Updates and deletes find the cached
 * entry whose id matches the argument, change its file path and write to the database DAO, so the
 * cache and stored rows stay consistent.
 */
package app.repository;

import app.brand.PdfFileRepository;

import androidx.collection.ArrayMap;

import app.storage.ManualsDatabase;

import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.PdfMetadata;

import io.reactivex.Maybe;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/*
 * [PdfMetadataRepository] caches the [PdfMetadata] stored in the local database per manual VIN.
 */
public final class PdfMetadataRepository {
    private final ManualsDatabase databaseHelper;
    /**
     * Maps VIN strings to ArrayList instances of PdfMetadata. A key may hold an empty list once it
     * has been looked up.
     */
    private ArrayMap pdfsByVin;

    public PdfMetadataRepository(ManualsDatabase databaseHelper) {
        Intrinsics.checkNotNullParameter(databaseHelper, "mDatabaseHelper");

        this.databaseHelper = databaseHelper;

        this.pdfsByVin = new ArrayMap();

        loadPdfMetadata();
    }

    /**
     * Keeps Maybe.just in getPdfsForVin from ever receiving null, since Maybe.just rejects null.
     */
    private void ensureVinEntry(String str) {
        if (!this.pdfsByVin.containsKey(str)) {
            this.pdfsByVin.put(str, new java.util.ArrayList());
        }
    }

    /**
     * Appends to existing lists, so it must follow a clear() to avoid duplicates, as reloadCache
     * does.
     */
    private final void loadPdfMetadata() {
        Iterator pdfMetadata = this.databaseHelper.getPdfMetadataDao().queryForAll().iterator();

        while (pdfMetadata.hasNext()) {
            PdfMetadata pdfMetadata2 = (PdfMetadata) pdfMetadata.next();
            Manual manualDefinition = pdfMetadata2.getManual();
            if (manualDefinition != null) {
                String vin = manualDefinition.getVin();
                if (vin != null) {
                    ensureVinEntry(vin);

                    List pdfsByVin = (List) this.pdfsByVin.get(vin);
                    if (pdfsByVin != null) {
                        pdfsByVin.add(pdfMetadata2);
                    }
                }
            }
        }
    }

    /*
     * Deletes the file of the cached metadata matching [pdfMetadata], clears its file path and
     * stores it. Throws if no cached metadata matches.
     */
    public final void deletePdfMetadata(PdfMetadata pdfMetadata) {
        Intrinsics.checkNotNullParameter(pdfMetadata, "pdfMetadata");

        // A missing manual or VIN makes the whole call a silent no-op.
        Manual manualDefinition = pdfMetadata.getManual();
        if (manualDefinition != null) {
            String vin = manualDefinition.getVin();
            if (vin != null) {
                ensureVinEntry(vin);

                List registeredPdfs = (List) this.pdfsByVin.get(vin);
                if (registeredPdfs != null) {
                    PdfMetadata matchedMetadata = null;
                    Iterator matchIndex = registeredPdfs.iterator();
                    while (matchIndex.hasNext()) {
                        PdfMetadata element = (PdfMetadata) matchIndex.next();
                        // Ids are compared with ==, and the first cached entry that matches wins.
                        if (element.getId() == pdfMetadata.getId()) {
                            matchedMetadata = element;
                            break;
                        }
                    }

                    if (matchedMetadata == null) {
                        // Same exception type and message as Kotlin's first { } when nothing
                        // matches.
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }

                    // The file is deleted before the path is cleared. It is the cached object, not
                    // the argument, that gets a null path and is written back.
                    String filepath = matchedMetadata.getFilePath();
                    PdfFileRepository.INSTANCE.deleteFile(filepath);
                    matchedMetadata.setFilePath(null);
                    this.databaseHelper.getPdfMetadataDao().update(matchedMetadata);
                }
            }
        }
    }

    /*
     * Get a list of all PDFs for the specified [manual].
     */
    public final Maybe getPdfsForManual(Manual manual) {
        Intrinsics.checkNotNullParameter(manual, "manual");
        return getPdfsForVin(manual.getVin());
    }

    /*
     * Get a list of all PDFs for the specified [vin].
     */
    public final Maybe getPdfsForVin(String vin) {
        Intrinsics.checkNotNullParameter(vin, "vin");
        ensureVinEntry(vin);

        Maybe just = Maybe.just(this.pdfsByVin.get(vin));
        Intrinsics.checkNotNullExpressionValue(just, "just(...)");
        return just;
    }

    /*
     * Copy the file path to the matching cached metadata and update [pdfMetadata] in the database.
     * Throws if no cached metadata matches.
     */
    public final void updatePdfMetadata(PdfMetadata pdfMetadata) {
        Intrinsics.checkNotNullParameter(pdfMetadata, "pdfMetadata");

        Manual manual = pdfMetadata.getManual();
        if (manual != null) {
            String vin = manual.getVin();
            if (vin != null) {
                ensureVinEntry(vin);

                List registeredPdfs = (List) this.pdfsByVin.get(vin);
                if (registeredPdfs != null) {
                    PdfMetadata matchedMetadata = null;
                    Iterator matchingRegisteredPdfIndex = registeredPdfs.iterator();
                    while (matchingRegisteredPdfIndex.hasNext()) {
                        PdfMetadata element = (PdfMetadata) matchingRegisteredPdfIndex.next();
                        if (element.getId() == pdfMetadata.getId()) {
                            matchedMetadata = element;
                            break;
                        }
                    }

                    if (matchedMetadata == null) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }

                    // Only the file path is copied into the cached entry, so other fields changed
                    // on the argument are not reflected in the cache.
                    matchedMetadata.setFilePath(pdfMetadata.getFilePath());
                }

                // Writes the argument itself, not the cached object, and runs whenever the manual
                // and VIN are present.
                this.databaseHelper.getPdfMetadataDao().update(pdfMetadata);
            }
        }
    }

    public final void reloadCache() {
        // Clearing first means rows removed from the database disappear from the cache, and rows
        // still present are not added twice.
        this.pdfsByVin.clear();
        loadPdfMetadata();
    }
}
