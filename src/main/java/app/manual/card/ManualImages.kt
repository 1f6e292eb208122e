package app.manual.card

import android.content.Context
import app.brand.ManualFiles
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.sysalio.driversguidecore.model.data.Manual

/**
 * A manual without its own vehicle image (the cosy image in its folder) is shown with the generic
 * placeholder.
 */
fun Manual.hasGenericImage(context: Context): Boolean =
    !ManualFiles.getCosyImageFile(ManualFiles.getManualDirectory(context, vin)).exists()

/**
 * The manual's vehicle image, scaled to fill width x height.
 */
fun Manual.coverImage(context: Context, width: Int, height: Int): RequestCreator =
    Picasso.get().load(ManualFiles.getCosyImageFile(ManualFiles.getManualDirectory(context, vin)))
        .resize(width, height)
        .centerCrop()
