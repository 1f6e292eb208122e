/*
 * Fills the about screen once, when its view is created. The manual store is asked for the current
 * manual, and the fragment waits for the answer. The package manager then supplies the app's
 * version name.
 */
package com.sysalio.driversguide.ui.home.imprint.about;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.Manual;

import databinding.FragmentAboutHandbookBindingImpl;

/**
 * Shows the current manual (title and content version) and the app version. Without a manual
 * only the app version shows.
 */
public final class AboutHandbookFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAboutHandbookBindingImpl binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about_handbook, container, false);
        Context context = requireContext();
        // blockingGet waits on the calling thread, the main thread here, until the store answers.
        Manual manual = (Manual) DriversGuideApplication.Companion.getComponent(context).getManualStore()
                .getCurrentManual().blockingGet();
        // With no manual, the aboutManual text is left as the layout sets it.
        if (manual != null) {
            binding.aboutManual.setText(getString(R.string.about_manual_version, manual.getTitle(), manual.getVersion()));
        }
        binding.aboutVersion.setText(getString(R.string.about_app_version, appVersion(context)));
        return binding.getRoot();
    }

    private static String appVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
