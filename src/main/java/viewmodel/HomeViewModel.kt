package viewmodel

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import animation.AutoUpdateManager
import app.brand.ManualFiles
import app.guide.FragmentNavigator
import app.manual.nav.BrandIcons
import app.support.GcdmConfig
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.sysalio.driversguide.BR
import com.sysalio.driversguide.R
import com.sysalio.driversguide.ui.account.manage.AccountManagementActivity
import com.sysalio.driversguide.ui.garage.GarageFragment
import com.sysalio.driversguidecore.model.data.Brand
import com.sysalio.driversguidecore.model.data.Manual

/**
 * The header of home: the current manual's vehicle image, brand logo and name, the garage button
 * (with its badge while manual updates are pending) and the account button (when sign-in is on).
 */
class HomeViewModel(
    private val context: Context,
    private val brand: Brand,
    private var navigator: FragmentNavigator?,
    private val autoUpdateManager: AutoUpdateManager
) : BaseObservable() {

    private var activeManual: Manual? = null

    fun getActiveManual(): Manual? = activeManual

    fun setActiveManual(manual: Manual) {
        activeManual = manual
        notifyChange()
    }

    fun setNavigator(navigator: FragmentNavigator?) {
        this.navigator = navigator
    }

    /** Reads again what may have changed while home was not shown (pending updates, sign-in). */
    fun resume() {
        notifyChange()
    }

    /** A newly accepted privacy policy may turn the account button on. */
    fun onPolicyAccepted() {
        notifyPropertyChanged(BR.actionButtonVisibility)
    }

    /** The vehicle's name. */
    @Bindable
    fun getTitle(): String? = activeManual?.title

    /** The vehicle image the manual's setup stored, or the placeholder while there is none. */
    @Bindable
    fun getImage(): RequestCreator? {
        val manual = activeManual ?: return null
        val imageFile = ManualFiles.getCosyImageFile(ManualFiles.getManualDirectory(context, manual.vin))
        return if (imageFile.exists()) {
            Picasso.get().load(imageFile)
        } else {
            Picasso.get().load(R.drawable.manual_placeholder)
        }
    }

    @Bindable
    fun getImageScaleType(): ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP

    /** The logo of the manual's brand, or of the app's brand before a manual is shown. */
    @Bindable
    fun getIcon(): Drawable? =
        ContextCompat.getDrawable(context, BrandIcons.INSTANCE.logoResource(activeManual?.brand ?: brand))

    @Bindable
    fun getActionButtonVisibility(): Int = if (GcdmConfig.helper.shouldUseGcdm()) View.VISIBLE else View.GONE

    /** The garage button's badge: shown while a content update waits to be applied. */
    @Bindable
    fun getOverlayVisibility(): Int = if (autoUpdateManager.hasPendingUpdates()) View.VISIBLE else View.GONE

    /** The garage button. */
    fun onLeadingButtonClick() {
        showGarage()
    }

    /** The account button. */
    fun onActionButtonClick() {
        context.startActivity(AccountManagementActivity.createIntent(context))
    }

    /** The vehicle header: a tap goes to the garage to choose another vehicle. */
    fun onClickAreaClick() {
        showGarage()
    }

    private fun showGarage() {
        navigator?.let { it.showFragment(GarageFragment.newInstance(it)) }
    }
}
