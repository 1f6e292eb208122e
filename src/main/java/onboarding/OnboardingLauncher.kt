package onboarding

import android.content.Context
import app.repository.ManualStore
import com.sysalio.driversguide.ui.home.illustration.smartview.Smartview360Activity
import timber.log.Timber

/**
 * The introduction to a manual that was just added: home shows it once, on its next start, by
 * opening the 360° view (where the intro animation plays) when the manual has one.
 */
object OnboardingLauncher {
    private var requested = false

    /** Asks home to show the introduction the next time its view is created. */
    @JvmStatic
    fun request() {
        requested = true
    }

    @JvmStatic
    fun shouldShow(): Boolean = requested

    @JvmStatic
    fun show(context: Context, manualStore: ManualStore) {
        requested = false
        manualStore.hasStartingPictureSearchEntry().subscribe(
            { available ->
                if (available as Boolean) {
                    context.startActivity(Smartview360Activity.factory.createIntent(context))
                }
            },
            { error -> Timber.e(error as Throwable, "Error opening the introduction") }
        )
    }
}
