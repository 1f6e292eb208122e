package app.pdf.list;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import app.binding.ImageTextBinding;


import io.reactivex.subjects.Subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguidecore.model.data.PdfMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for the PDF list. Each row pairs a PdfMetadata with its own view model, created when the
 * row is first bound, so download and selection state is only reachable for rows that have been bound.
 */
public final class PdfListAdapter extends RecyclerView.Adapter {
   private final Subject downloadFailedSubject;
   private List pdfRows;
   private boolean selectable;

   public PdfListAdapter(Subject pdfDownloadErrorFailedSubject) {
      super();
      Intrinsics.checkNotNullParameter(pdfDownloadErrorFailedSubject, "pdfDownloadErrorFailedSubject");
      this.downloadFailedSubject = pdfDownloadErrorFailedSubject;
      this.pdfRows = CollectionsKt.emptyList();
   }

   /**
    * Rows not yet bound have no view model and are skipped. Only downloads started through a bound
    * view model can be cancelled here.
    */
   public final void cancelAllDownloads() {
      Iterator iterator = this.pdfRows.iterator();

      while(iterator.hasNext()) {
         PdfViewModel viewModel = ((PdfRow)iterator.next()).getPdfViewModel();
         if (viewModel != null) {
            viewModel.cancelDownload();
         }
      }
   }

   /**
    * Rebinds every row so each holder's view model gets the new details flag.
    */
   public final void setSelectable(boolean selectable) {
      this.selectable = selectable;
      this.notifyDataSetChanged();
   }

   /**
    * New rows start with no view model. Selection and download handles from the previous list are
    * dropped until rows are bound again.
    */
   public final void setPdfs(List pdfs) {
      Intrinsics.checkNotNullParameter(pdfs, "pdfs");
      Iterable pdfList = (Iterable)pdfs;
      Collection rows = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(pdfList, 10)));
      Iterator iterator = pdfList.iterator();

      while(iterator.hasNext()) {
         rows.add(new PdfRow((PdfMetadata)iterator.next(), (PdfViewModel)null));
      }

      this.pdfRows = (List)rows;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.pdfRows.size();
   }

   /**
    * The id comes from the metadata hash, so rows with equal metadata share an id. The int is
    * widened to long, so the id stays in int range.
    */
   @Override
   public long getItemId(int position) {
      return (long)((PdfRow)this.pdfRows.get(position)).getPdfMetadata().hashCode();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindRow((PdfViewHolder)holder, position);
   }

   /**
    * Rows never bound count as unselected. The result keeps row order.
    */
   public final List getSelectedPdfs() {
      Iterable rows = this.pdfRows;
      Collection selectedRows = (Collection)(new ArrayList());
      Iterator iterator = rows.iterator();

      while(iterator.hasNext()) {
         Object row = iterator.next();
         PdfViewModel viewModel = ((PdfRow)row).getPdfViewModel();
         ObservableBoolean selected;
         boolean isSelected;
         if (viewModel != null && (selected = viewModel.getSelected()) != null) {
            isSelected = selected.get();
         } else {
            isSelected = false;
         }

         if (isSelected) {
            selectedRows.add(row);
         }
      }

      Iterable selectedList = (Iterable)((List)selectedRows);
      Collection pdfs = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedList, 10)));
      iterator = selectedList.iterator();

      while(iterator.hasNext()) {
         pdfs.add(((PdfRow)iterator.next()).getPdfMetadata());
      }

      return (List)pdfs;
   }

   /**
    * Each row keeps its own view model, created on first bind. The holder is pointed at the row's
    * view model before bind runs, so a recycled holder never shares state between rows.
    */
   public void bindRow(PdfViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      PdfRow row = (PdfRow)this.pdfRows.get(position);
      if (row.getPdfViewModel() == null) {
         row.setPdfViewModel(new PdfViewModel(holder.getBinding().getRoot().getContext(), this.downloadFailedSubject));
      }
      holder.getBinding().setViewModel(row.getPdfViewModel());
      holder.bind(row.getPdfMetadata(), this.selectable);
   }

   /**
    * Each holder gets its own PdfViewModel, built on the inflated view's context, until bindRow
    * points it at its row's. All of them report failures to the adapter's shared subject.
    */
   @Override
   public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      ImageTextBinding binding = (ImageTextBinding)DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), 2131558510, (ViewGroup)parent, false);
      Context context = binding.getRoot().getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      PdfViewModel viewModel = new PdfViewModel(context, this.downloadFailedSubject);
      binding.setViewModel(viewModel);
      Intrinsics.checkNotNull(binding);
      return new PdfViewHolder(binding);
   }
}
