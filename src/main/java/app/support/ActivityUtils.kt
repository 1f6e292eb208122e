package app.support

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.TypedValue
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.brand.BrandContext
import app.session.SessionStore
import com.sysalio.driversguide.DriversGuideApplication
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Device, window and network helpers shared by the screens.
 */
object ActivityUtils {
    /** How much work the device can take, from its processor count. */
    enum class Level { LOW, MID, HIGH }

    /** A tablet is a device whose smallest width is at least 600 dp. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** A large screen is one of screen-size class large or extra large. */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /** Colours the status bar and the navigation bar alike. */
    @JvmStatic
    fun applySystemBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
        activity.window.navigationBarColor = color
    }

    /** Gives the status bar back the colour of the activity's theme. */
    @JvmStatic
    fun resetStatusBar(activity: Activity) {
        val value = TypedValue()
        if (activity.theme.resolveAttribute(android.R.attr.statusBarColor, value, true)) {
            activity.window.statusBarColor = value.data
        }
    }

    /** Light status bar: dark icons on a light bar. */
    @JvmStatic
    fun setLightStatusBar(window: Window, light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
    }

    /** Hides the system bars; a swipe shows them for a moment. */
    @JvmStatic
    fun applyFullscreen(activity: Activity) {
        val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    @JvmStatic
    fun isAnimationEnabled(context: Context): Boolean = AnimationSettings.areAnimationsEnabled(context)

    @JvmStatic
    fun getPerformanceLevel(context: Context): Level {
        val cores = Runtime.getRuntime().availableProcessors()
        return when {
            cores >= 8 -> Level.HIGH
            cores >= 4 -> Level.MID
            else -> Level.LOW
        }
    }

    @JvmStatic
    fun hasGyroscope(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)

    /** True when the active network offers internet access. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** The language of the device's locale, e.g. "de". */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun ioScheduler(): Scheduler = Schedulers.io()

    /** Signed in to the customer account: a valid access token, or one to refresh, is stored. */
    @JvmStatic
    fun isSignedIn(context: Context): Boolean {
        val tokens = DriversGuideApplication.getComponent(context).accessTokenStore
        return tokens.hasValidAccessToken() || tokens.needsRefresh()
    }

    /** The layout mode a manual page sizes its text for (setFontSize's second argument): 1 on a tablet, 0 on a phone. */
    @JvmStatic
    fun getFontSizeMode(context: Context): Int = if (isTablet(context)) 1 else 0

    /** The region of a locale that the privacy policy and the consents are kept for: its country, e.g. "DE". */
    fun getRegion(locale: Locale): String = locale.country

    /** The account's client variant ("DE-de-B": country, language, brand code) for the session's locale override, e.g. "de_DE"; null for a locale without market or language. */
    fun localeOverride(locale: String, sessionStore: SessionStore?): String? =
        GcdmExtensions.buildGcdmUrl(BrandContext(Locale.forLanguageTag(locale.replace('_', '-'))), sessionStore, false)

    /** The account's client variant for the device locale, with the hub's fallback country where the hub doesn't serve it. */
    fun defaultLocale(sessionStore: SessionStore?): String? =
        GcdmExtensions.buildGcdmUrl(BrandContext(Locale.getDefault()), sessionStore, true)
}
