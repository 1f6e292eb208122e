/*
 * Backs one vehicle manual card in a data-bound list. It turns a vehicle, its VIN, an optional
 * catalog picture and the manual looked up in the store into the visibilities, texts, colors, icon
 * and image request that the layout reads. The owner first supplies the store, the selection
 * subject, the loading flag and the picture through setters. After that, updateVin, the vehicle
 * setter and refresh call notifyChange so every binding reads its value again. Clicks leave
 * through the three constructor lambdas, and a selection is pushed onto the shared subject as the
 * manual itself.
 */
package app.manual.card

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import timber.log.Timber
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import animation.AutoUpdateManager
import animation.ManualReparser
import app.account.BrandMappingKt.getBrandName
import app.account.BrandMappingKt.toBrand
import app.brand.ManualBitmapCache
import app.brand.UpdateWatcher
import app.brand.BrandStringsKt.isKnownBrandName
import app.guide.VehicleCatalog as GuideVehicles
import app.manual.nav.BrandIcons
import app.repository.ManualStore as ManualRepository
import app.support.BrandStrings
import config.BrandConfig
import app.support.VehicleUtilsKt.getVehicleDescription
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.R
import com.sysalio.driversguidecore.model.api.account.Vehicle
import com.sysalio.driversguidecore.model.data.Brand
import com.sysalio.driversguidecore.model.data.Manual
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.util.concurrent.TimeUnit

/**
 * Each lambda receives this card, so removal, vehicle deletion and download are handled by whoever
 * created it. On construction the card also registers itself as a watcher of the shared bitmap
 * cache.
 */
class ManualCardViewModel(
    mContext: Context,
    manualUpdateManager: AutoUpdateManager,
    private val onRemoveContent: (ManualCardViewModel) -> Unit,
    private val onDeleteVehicle: (ManualCardViewModel) -> Unit,
    private val onDownloadContent: (ManualCardViewModel) -> Unit
) : BaseObservable(), UpdateWatcher {
    private val context: Context = mContext
    private val updateManager: AutoUpdateManager = manualUpdateManager
    lateinit var callback: ManualReparser
    private val subscriptions = CompositeDisposable()
    private var manualStore: ManualRepository? = null
    val cache = ManualImageCache()
    private var manual: Manual? = null
    /**
     * Setting a vehicle overwrites vin with the vehicle's VIN, or clears it when the value is
     * null. Unlike updateVin, it does not reload the manual, so call refresh afterwards to get the
     * matching manual.
     */
    var vehicle: Vehicle? = null
        set(value) {
            field = value
            vin = value?.vin
            notifyChange()
        }
    private var vehiclePicture: GuideVehicles.Entry? = null
    var vin: String? = null
        private set
    /**
     * While true, the manual row and add-vehicle prompt may appear, and delete, download, hint,
     * update and vehicle name are hidden.
     */
    private var loading = false
    private var activeManualSelection: Subject<Any>? = null
    private var canShowHint = false
    private var selected = false
    /**
     * Only copyVin sets this, for its two-second copied state; placeholderIcon, buttonColor and
     * buttonText all switch on it.
     */
    private var updating = false

    init {
        DriversGuideApplication.component(mContext).inject(this)
        ManualBitmapCache.instance.addWatcher(this)
    }

    @JvmName("placeholderIcon")
    fun getPlaceholderIcon(): Drawable? {
        return ContextCompat.getDrawable(context, if (updating) R.drawable.ic_save_white_24dp else R.drawable.ic_cloud_download_white_24dp)
    }

    @get:JvmName("buttonColor")
    val buttonColor: Int
        get() = ContextCompat.getColor(context, if (updating) R.color.orange_500 else R.color.green_700)

    @get:JvmName("buttonText")
    val buttonText: String
        get() = context.getString(if (updating) R.string.card_update_done else R.string.card_update_checking)

    @get:JvmName("vehicleNameVisibility")
    val vehicleNameVisibility: Int
        get() = if (!isKnownBrandName(context, vin) && !loading) View.VISIBLE else View.GONE

    @get:JvmName("imageScaleType")
    val imageScaleType: ImageView.ScaleType
        get() = manual?.let { if (it.hasGenericImage(context)) ImageView.ScaleType.CENTER_INSIDE else ImageView.ScaleType.CENTER_CROP } ?: ImageView.ScaleType.CENTER_CROP

    @get:JvmName("hiddenVisibility")
    val hiddenVisibility: Int
        get() = View.GONE

    /**
     * The status under the card. A card's download runs in the setup screen, which shows its own
     * progress, so the card reports none.
     */
    @get:JvmName("statusVisibility")
    val statusVisibility: Int
        get() = View.GONE

    /**
     * Shown only while loading, when there is no catalog picture and the VIN is not a known brand
     * name.
     */
    @get:JvmName("addVehicleVisibility")
    val addVehicleVisibility: Int
        get() = if (loading && vehiclePicture == null && !isKnownBrandName(context, vin)) View.VISIBLE else View.GONE

    /**
     * The label appears only when the store reports a manual for this VIN; a store result that is
     * not a Boolean counts as absent, giving an empty string.
     */
    @get:JvmName("integrationLevelText")
    val integrationLevelText: String?
        get() = if (manualStore != null && vin != null && (manualStore?.containsManual(vin!!)?.blockingGet() as? Boolean == true)) "integrationLevel:  ${manual?.integrationLevel}" else ""

    @get:JvmName("pictureVisibility")
    val pictureVisibility: Int
        get() = if (hasPicture) View.VISIBLE else View.GONE

    /**
     * The update manager is asked only once loading has finished and a VIN exists, because its
     * check needs a non-null VIN.
     */
    @get:JvmName("updateVisibility")
    val updateVisibility: Int
        get() = if (loading || vin == null) {
            View.GONE
        } else {
            if (updateManager.isPendingUpdate(vin!!)) View.VISIBLE else View.GONE
        }

    /**
     * Always hidden outside loading; while loading it shows for brand-name VINs or when a manual
     * exists for a vehicle whose added value is set.
     */
    @get:JvmName("manualVisibility")
    val manualVisibility: Int
        get() = if (!loading) View.GONE else if (isKnownBrandName(context, vin) || (manual != null && vehicle?.added != null)) View.VISIBLE else View.GONE

    /**
     * Uses the same store gate as integrationLevelText; a missing tbid prints as an empty value
     * after the label.
     */
    @get:JvmName("tbidText")
    val tbidText: String?
        get() = if (manualStore != null && vin != null && (manualStore?.containsManual(vin!!)?.blockingGet() as? Boolean == true)) "tbid:  ${manual?.tbid ?: ""}" else ""

    @get:JvmName("highlightColor")
    val highlightColor: Int
        get() = ContextCompat.getColor(context, if (selected) R.color.orange_500 else R.color.green_700)

    @get:JvmName("removeText")
    val removeText: String
        get() = context.getString(R.string.remove_vehicle)

    @get:JvmName("vehicleIcon")
    val vehicleIcon: Drawable?
        get() {
            // The first brand found wins: the vehicle's brand string parsed with Brand.fromString,
            // then the manual's brand, then the catalog picture's brand. A parse that yields null
            // falls through to the next source, and with no brand the icon is null.
            val logoId = (vehicle?.brand?.let { Brand.fromString(it) }
                ?: manual?.brand
                ?: vehiclePicture?.let { toBrand(it) })?.let { BrandIcons.INSTANCE.logoResource(it) }
            return logoId?.let { ContextCompat.getDrawable(context, it) }
        }

    /**
     * Hidden while loading and until canShowHint is set.
     */
    val hintVisibility: Int
        get() = if (loading || !canShowHint) View.GONE else View.VISIBLE

    @get:JvmName("manualImage")
    val manualImage: RequestCreator
        get() {
            // A generic-image manual uses the cached bitmap only when the store still holds the
            // manual and the bitmap cache has this VIN; otherwise it uses the placeholder. Other
            // manuals get a cover sized from the card width and height resources.
            val hasCached = vin != null && ManualBitmapCache.instance.isCached(vin!!)
            return manual?.let { m ->
                if (m.hasGenericImage(context)) {
                    if (vin != null && manualStore != null && manualStore?.containsManual(vin!!)?.blockingGet() as? Boolean == true && hasCached) {
                        ManualBitmapCache.instance.loadCachedBitmap(vin!!)
                    } else {
                        Picasso.get().load(R.drawable.manual_placeholder)
                    }
                } else {
                    val w = context.resources.getInteger(R.integer.manual_card_width)
                    val h = context.resources.getInteger(R.integer.manual_card_height)
                    m.coverImage(context, w, h)
                }
            } ?: Picasso.get().load(R.drawable.manual_placeholder)
        }

    @get:JvmName("manualTitle")
    val manualTitle: String?
        get() = if (manualStore != null && vin != null && manual != null && (manualStore?.containsManual(vin!!)?.blockingGet() as? Boolean == true)) {
            manual?.title
        } else {
            vehicle?.let { vehicleDescription ->
                val desc = getVehicleDescription(vehicleDescription)
                desc?.replace("\u00A0", " ")
            } ?: if (vehicle?.brand != null) vehicle?.brand else vehiclePicture?.let { getBrandName(it, context) }
        }

    /**
     * Delete and download share one condition, so they always appear together; without a store or
     * VIN both stay hidden.
     */
    @get:JvmName("deleteVisibility")
    val deleteVisibility: Int
        get() = if (!loading && isManualUnavailable()) View.VISIBLE else View.GONE

    @get:JvmName("downloadVisibility")
    val downloadVisibility: Int
        get() = if (!loading && isManualUnavailable()) View.VISIBLE else View.GONE

    @get:JvmName("displayName")
    val displayName: String?
        get() = if (isKnownBrandName(context, vin)) context.getString(R.string.generic_vehicle_title) else vin

    @get:JvmName("hasPicture")
    val hasPicture: Boolean
        get() = vehiclePicture != null

    /**
     * The clip is labelled with the vehicle nickname. A repeat tap during the copied state copies
     * again but does not restart the two-second timer.
     */
    fun copyVin() {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(vehicle?.nickname, vin))
        if (updating) return
        updating = true
        // Show the copied state for two seconds, then switch back.
        subscriptions.add(
            Observable.fromCallable {
                notifyPropertyChanged(25)
                notifyPropertyChanged(26)
                notifyPropertyChanged(24)
                true
            }.flatMap {
                Observable.timer(2L, TimeUnit.SECONDS)
            }.observeOn(AndroidSchedulers.mainThread()).flatMap {
                updating = false
                notifyPropertyChanged(25)
                notifyPropertyChanged(26)
                notifyPropertyChanged(24)
                Observable.just(1)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { Timber.e(it) })
        )
    }

    /**
     * The bitmap cache calls this as a registered watcher; it re-notifies a single binding id, not
     * the whole card.
     */
    override fun onUpdate() {
        notifyPropertyChanged(151)
    }

    fun onDeleteClicked() {
        onDeleteVehicle.invoke(this)
    }

    fun onDownloadClicked() {
        // Without a VIN there is nothing to download, so the owner is not called.
        if (vin == null) return
        onDownloadContent.invoke(this)
    }

    fun onSelectClicked() {
        if (!selected) selectManual2()
    }

    /**
     * The message comes from the app's default brand, not from this card's vehicle.
     */
    fun showInfoDialog() {
        AlertDialog.Builder(context, R.style.DGAlertTheme)
            .setMessage(BrandStrings.getBrandDescription(context, BrandConfig.defaultBrand))
            .setPositiveButton(R.string.general_dialog_positive) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    fun onRemoveClicked() {
        onRemoveContent.invoke(this)
    }

    /**
     * The manual is reloaded before notifyChange so bindings read the new manual. The bitmap load
     * starts afterwards, sized like the card image, so bindings first show whatever the cache
     * already holds.
     */
    fun refresh() {
        reloadManual()
        notifyChange()
        if (manual != null) {
            val w = context.resources.getInteger(R.integer.manual_card_width)
            val h = context.resources.getInteger(R.integer.manual_card_height)
            ManualBitmapCache.instance.loadManual(manual!!, context, w, h)
        }
    }

    /**
     * Blocks twice on the store, first for the presence check and then for the manual. The result
     * is null when the VIN or store is missing, the store reports no manual, or the result is not
     * a Manual.
     */
    fun reloadManual() {
        val v = vin
        val ms = manualStore
        manual = if (v != null && ms != null && (ms.containsManual(v).blockingGet() as? Boolean == true)) {
            ms.getManual(v)?.blockingGet() as? Manual
        } else null
    }

    /**
     * Ignored while loading. The manual is emitted only if the store still contains the VIN; if
     * any piece is missing, the state is logged instead.
     */
    private fun selectManual2() {
        if (loading) return
        val ms = manualStore
        val v = vin
        val m = manual
        val sel = activeManualSelection
        if (ms != null && v != null && m != null && sel != null) {
            if (ms.containsManual(v).blockingGet() as? Boolean == true) sel.onNext(m)
        } else {
            Timber.e("selectManual(): failed, manualStore=$ms, rVin=$v, manual=$m, activeManualSelection=$sel")
        }
    }

    /**
     * A missing store or VIN returns false, so the delete and download buttons stay hidden rather
     * than offering an action with no target.
     */
    private fun isManualUnavailable(): Boolean {
        val ms = manualStore ?: return false
        val v = vin ?: return false
        return ms.containsManual(v).blockingGet() as Boolean == false
    }

    fun setActiveManualSelection(sel: Subject<Any>?) { activeManualSelection = sel }

    /**
     * Only two binding ids are notified, so other loading-dependent properties refresh at the next
     * full notifyChange.
     */
    fun setLoadingFlag(flag: Boolean) {
        loading = flag
        notifyPropertyChanged(155)
        notifyPropertyChanged(114)
    }

    fun setVehiclePicture(pic: GuideVehicles.Entry?) {
        vehiclePicture = pic
        notifyPropertyChanged(100)
    }

    /**
     * This neither reloads the manual nor notifies bindings; call updateVin or refresh afterwards
     * for the store to take effect.
     */
    fun setManualStore(ms: ManualRepository?) { manualStore = ms }

    /**
     * Unlike the vehicle setter, this reloads the manual before notifying, and it leaves vehicle
     * untouched, so vehicle.vin may differ from vin.
     */
    fun updateVin(newVin: String?) {
        vin = newVin
        reloadManual()
        notifyChange()
    }

    companion object
}
