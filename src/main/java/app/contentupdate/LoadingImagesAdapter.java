/*
 * Feeds a looping strip of drawable resources to a RecyclerView. The resource IDs are copied into
 * a list and shuffled once, at construction. The adapter reports Integer.MAX_VALUE items and maps
 * each position to an image by taking the position modulo the list size, so the strip can keep
 * scrolling while the images repeat.
 */
package app.contentupdate;

import binding.LoadingImageBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LoadingImagesAdapter extends RecyclerView.Adapter {

    private final List images;

    public LoadingImagesAdapter(@NotNull int[] loadingImages) {
        super();

        images = new ArrayList(loadingImages.length);
        for (int image : loadingImages) {
            images.add(Integer.valueOf(image));
        }

        // A single shuffle gives each adapter its own order, and that order stays stable while
        // scrolling.
        Collections.shuffle(images);
    }

    public int getItemCount() {
        // Effectively unbounded, so the list never reaches an end; bindImage wraps positions onto
        // the real images.
        return Integer.MAX_VALUE;
    }

    public void bindImage(@NotNull LoadingImgeViewHolder holder, int position) {
        List imageList = images;
        // The image array must be non-empty, since its size is the divisor. With 5 images,
        // position 12 maps to index 2.
        int index = position % imageList.size();
        int imageRes = ((Number) imageList.get(index)).intValue();
        holder.bindImageResource(imageRes);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        bindImage((LoadingImgeViewHolder) holder, position);
    }

    public LoadingImgeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches item views itself.
        LoadingImageBinding binding = (LoadingImageBinding) DataBindingUtil.inflate(layoutInflater, R.layout.list_item_image_progress, parent, false);
        return new LoadingImgeViewHolder(binding);
    }

    public static final class LoadingImgeViewHolder extends RecyclerView.ViewHolder {

        private final LoadingImageBinding binding;

        public LoadingImgeViewHolder(@NotNull LoadingImageBinding mBinding) {
            super(mBinding.getRoot());

            binding = mBinding;
        }

        public final void bindImageResource(@androidx.annotation.DrawableRes int drawable) {
            Context context = binding.getRoot().getContext();
            // Resolves the drawable through the item view's own context on every bind.
            binding.image.setImageDrawable(ContextCompat.getDrawable(context, drawable));
        }
    }

}
