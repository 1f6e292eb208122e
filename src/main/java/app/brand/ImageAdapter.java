package app.brand;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

/**
 * Binding setter that loads a Picasso request into an image view.
 */
public final class ImageAdapter {
    private ImageAdapter() {
    }

    /**
     * A null request leaves the view as it is.
     */
    public static void loadImage(ImageView view, RequestCreator request) {
        if (request != null) {
            request.into(view);
        }
    }
}
