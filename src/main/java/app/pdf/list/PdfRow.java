/*
 * Pairs one PdfMetadata with the PdfViewModel that the adapter attaches on the row's first bind;
 * the view model starts null and is set later. Equality and hash cover both fields, so a row's
 * hash changes once setPdfViewModel runs.
 */
package app.pdf.list;


import kotlin.jvm.internal.Intrinsics;
import com.sysalio.driversguidecore.model.data.PdfMetadata;

public final class PdfRow {
   private final PdfMetadata pdfMetadata;
   /**
    * Null until the adapter's bindRow creates one; while it is null, cancelAllDownloads skips the
    * row and getSelectedPdfs treats it as unselected.
    */
   private PdfViewModel pdfViewModel;

   public PdfRow(PdfMetadata pdfMetadata, PdfViewModel pdfViewModel) {
      Intrinsics.checkNotNullParameter(pdfMetadata, "pdfMetadata");
      this.pdfMetadata = pdfMetadata;
      this.pdfViewModel = pdfViewModel;
   }

   public final PdfMetadata getPdfMetadata() {
      return this.pdfMetadata;
   }

   public final PdfViewModel getPdfViewModel() {
      return this.pdfViewModel;
   }

   public final void setPdfViewModel(PdfViewModel pdfViewModel) {
      this.pdfViewModel = pdfViewModel;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PdfRow)) {
         return false;
      } else {
         PdfRow row = (PdfRow)other;
         if (!Intrinsics.areEqual(this.pdfMetadata, row.pdfMetadata)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.pdfViewModel, row.pdfViewModel);
         }
      }
   }

   @Override
   public int hashCode() {
      // Combines both hashes as metadataHash * 31 + viewModelHash, with 0 for a missing view
      // model; for example, a metadata hash of 5 and no view model gives 155.
      int metadataHash = this.pdfMetadata.hashCode();
      PdfViewModel viewModel = this.pdfViewModel;
      int viewModelHash;
      if (viewModel == null) {
         viewModelHash = 0;
      } else {
         viewModelHash = viewModel.hashCode();
      }

      return metadataHash * 31 + viewModelHash;
   }

   @Override
   public String toString() {
      PdfMetadata metadata = this.pdfMetadata;
      PdfViewModel viewModel = this.pdfViewModel;
      return "PdfRow(pdfMetadata=" + metadata + ", pdfViewModel=" + viewModel + ")";
   }
}
