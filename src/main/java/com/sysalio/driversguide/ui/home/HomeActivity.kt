package com.sysalio.driversguide.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sysalio.driversguide.DriversGuideMultiFragmentActivity
import com.sysalio.driversguide.ui.splash.SplashFragment
import pending.PendingAction

/**
 * The launcher: starts with the start-up gate (SplashFragment), which hands over to home. Every
 * "go home" path starts it through [createIntent].
 */
class HomeActivity : DriversGuideMultiFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // A VIN the app is opened with (a VIN extra or an "open" link) waits for home or the add-manual flow.
        PendingAction.getInstance().takeFrom(intent)
        super.onCreate(savedInstanceState)
    }

    override fun createStartFragment(): Fragment = SplashFragment()

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, HomeActivity::class.java)
    }
}
