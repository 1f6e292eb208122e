/*
 * Describes where a manual's cached metadata lives and turns that into a file path. There are
 * three kinds: a plain path, a VIN whose cache file must already exist, and a metadata object that
 * is first serialized into the VIN's cache file. Every resolvePath delegates to
 * ManualCachePathResolver.resolveSourcePath, which chooses the branch by runtime type.
 * ManualReparser passes the resulting path on as input to background work.
 */
package animation;

import kotlin.jvm.internal.Intrinsics;
import app.brand.ManualFiles;


import android.content.Context;

import com.sysalio.driversguide.service.NoManualCacheDataException;
import com.sysalio.driversguidecore.model.data.ManualMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import kotlin.NoWhenBranchMatchedException;

public interface ManualCacheSource {
    /**
     * Returns a file path, or throws NoManualCacheDataException when a VIN has no cache file.
     */
    public String resolvePath() throws NoManualCacheDataException;

    public abstract class ManualCachePathResolver {
        /**
         * A FilePathSource path comes back without any check. A VinSource needs its cache file to
         * exist. A MetadataSource writes the file, so each call has a disk side effect. Any other
         * implementation ends in NoWhenBranchMatchedException. All throwables leave through
         * rethrow unchanged, so IO errors escape even though they are not declared.
         */
        public static String resolveSourcePath(ManualCacheSource source) throws NoManualCacheDataException {
            try {
                if (source instanceof FilePathSource) {
                    return ((FilePathSource)source).getPath();
                }
                if (source instanceof VinSource) {
                    ManualFiles manualFiles = ManualFiles.INSTANCE;
                    VinSource vinSource = (VinSource)source;
                    File cachedFile = manualFiles.getMetadataCacheFile(vinSource.getContext(), vinSource.getVin());
                    // The exception carries the VIN, and ManualReparser catches it to skip that
                    // manual.
                    if (!cachedFile.exists()) {
                        throw new NoManualCacheDataException(vinSource.getVin());
                    }
                    String cachedPath = cachedFile.getPath();
                    Intrinsics.checkNotNullExpressionValue(cachedPath, "getPath(...)");
                    return cachedPath;
                }
                if (source instanceof MetadataSource) {
                    ManualFiles manualFiles = ManualFiles.INSTANCE;
                    MetadataSource metadataSource = (MetadataSource)source;
                    File file = manualFiles.getMetadataCacheFile(metadataSource.getContext(), metadataSource.getVin());
                    // Replace any previously cached metadata
                    if (file.exists()) {
                        file.delete();
                    }
                    // Write the object to a file
                    String path = file.getPath();
                    // Opening the stream creates the file again after the delete above.
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        ObjectOutputStream out = new ObjectOutputStream(fos);
                        // Uses Java serialization, so the metadata object graph must be
                        // Serializable, or writeObject throws.
                        out.writeObject(metadataSource.getMetadata());
                        out.flush();
                        // force(true) makes the bytes durable on storage before the path is handed
                        // on.
                        fos.getChannel().force(true);
                    } catch (Throwable writeFailure) {
                        try {
                            fos.close();
                        } catch (Throwable ignored) {
                        }
                        file.delete();
                        throw writeFailure;
                    }
                    fos.close();
                    Intrinsics.checkNotNull(path);
                    return path;
                }
                throw new NoWhenBranchMatchedException();
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is erased at runtime, so the original throwable is thrown as it is. The
            // compiler infers T as RuntimeException at the call site, so checked exceptions pass
            // without a declaration. The method never returns; the RuntimeException return type
            // only lets callers write throw rethrow(...).
            throw (T) thrown;
        }
    }

    /**
     * Refers to metadata already cached for a VIN; resolving it fails if no cache file exists.
     */
    public static final class VinSource
    implements ManualCacheSource {
        private final Context context;
        private final String vin;

        public VinSource(Context context, String vin) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(vin, "vin");
            this.context = context;
            this.vin = vin;
        }

        @Override
        public String resolvePath() throws NoManualCacheDataException {
            return ManualCacheSource.ManualCachePathResolver.resolveSourcePath(this);
        }

        public final Context getContext() {
            return this.context;
        }

        public final String getVin() {
            return this.vin;
        }

        /**
         * Equal when both context and VIN are equal. hashCode uses the same two fields as 31 *
         * context hash + VIN hash.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VinSource)) {
                return false;
            }
            VinSource vinSource = (VinSource)other;
            if (!Intrinsics.areEqual(this.context, vinSource.context)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.vin, vinSource.vin)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int n = this.context.hashCode();
            return n * 31 + this.vin.hashCode();
        }

        public String toString() {
            Context context = this.context;
            String vin = this.vin;
            return "CachedVin(context=" + context + ", vin=" + vin + ")";
        }
    }

    /**
     * Carries metadata to be cached for a VIN; each resolvePath call rewrites that VIN's cache
     * file.
     */
    public static final class MetadataSource
    implements ManualCacheSource {
        private final Context context;
        private final ManualMetadata metadata;
        private final String vin;

        public MetadataSource(ManualMetadata metadata, Context context, String vin) {
            Intrinsics.checkNotNullParameter(metadata, "metadata");
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(vin, "vin");
            this.metadata = metadata;
            this.context = context;
            this.vin = vin;
        }

        @Override
        public String resolvePath() throws NoManualCacheDataException {
            return ManualCacheSource.ManualCachePathResolver.resolveSourcePath(this);
        }

        public final Context getContext() {
            return this.context;
        }

        public final ManualMetadata getMetadata() {
            return this.metadata;
        }

        public final String getVin() {
            return this.vin;
        }

        /**
         * Value equality over metadata, context and VIN; hashCode folds them in that order with
         * the factor 31.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MetadataSource)) {
                return false;
            }
            MetadataSource metadataSource = (MetadataSource)other;
            if (!Intrinsics.areEqual(this.metadata, metadataSource.metadata)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.context, metadataSource.context)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.vin, metadataSource.vin)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int n = this.metadata.hashCode();
            n = n * 31 + this.context.hashCode();
            return n * 31 + this.vin.hashCode();
        }

        public String toString() {
            ManualMetadata manualMetadata = this.metadata;
            Context context = this.context;
            String vin = this.vin;
            return "Metadata(metadata=" + manualMetadata + ", context=" + context + ", vin=" + vin + ")";
        }
    }

    /**
     * Wraps a path that is returned as it is, without checking that the file exists.
     */
    public static final class FilePathSource
    implements ManualCacheSource {
        private final String path;

        public FilePathSource(String path) {
            Intrinsics.checkNotNullParameter(path, "path");
            this.path = path;
        }

        @Override
        public String resolvePath() throws NoManualCacheDataException {
            return ManualCacheSource.ManualCachePathResolver.resolveSourcePath(this);
        }

        public final String getPath() {
            return this.path;
        }

        /**
         * Equality and hash depend on the path string alone.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FilePathSource)) {
                return false;
            }
            FilePathSource filePathSource = (FilePathSource)other;
            if (!Intrinsics.areEqual(this.path, filePathSource.path)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.path.hashCode();
        }

        public String toString() {
            String path = this.path;
            return "FilePath(path=" + path + ")";
        }
    }
}
