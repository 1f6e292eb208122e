/*
 * Wraps one inflated ImageTextBinding and forwards bind data to whatever PdfViewModel that binding
 * holds at the moment.
 */
package app.pdf.list;

import kotlin.jvm.internal.Intrinsics;
import app.binding.ImageTextBinding;


import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguidecore.model.data.PdfMetadata;

public final class PdfViewHolder extends RecyclerView.ViewHolder {
   private final ImageTextBinding binding;

   public PdfViewHolder(ImageTextBinding binding) {
      super(binding.getRoot());
      Intrinsics.checkNotNullParameter(binding, "binding");
      this.binding = binding;
   }

   /**
    * Loads the metadata into the view model and then applies the details flag, in that order; if
    * the binding has no view model, nothing happens.
    */
   public final void bind(PdfMetadata pdf, boolean detailsVisible) {
      Intrinsics.checkNotNullParameter(pdf, "pdf");
      PdfViewModel viewModel = this.binding.getViewModel();
      if (viewModel != null) {
         viewModel.bindPdf(pdf);
      }

      viewModel = this.binding.getViewModel();
      if (viewModel != null) {
         viewModel.setDetailsVisible(detailsVisible);
      }

   }

   public final ImageTextBinding getBinding() {
      return this.binding;
   }
}
