/*
 * Builds the imprint screen from a single entry, a titled links entry whose four items are string
 * resource ids, and inflates it as a bound row into the screen's entry container.
 */
package com.sysalio.driversguide.ui.home.imprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.binding.ImprintEntryBinding;

import com.sysalio.driversguide.R;

import databinding.FragmentImprintBinding;
import entry.EntryLinkModel;
import entry.EntryViewModel;
import entry.ImprintLinksItem;

import java.util.Arrays;

/**
 * Lists the imprint's entries. The links entry opens About, the FAQ, the licences and the privacy
 * policy; EntryLinkLayout decides which of them show.
 */
public final class ImprintFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentImprintBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_imprint, container, false);
        // The items go to the links entry in this order: handbook, FAQ, licence, privacy policy.
        EntryViewModel links = new EntryViewModel(getString(R.string.imprint_title), new EntryLinkModel(
                new ImprintLinksItem(Arrays.asList(R.string.app_handbook_title, R.string.app_faq,
                        R.string.imprint_license, R.string.privacy_policy))));
        addEntry(inflater, binding, links);
        return binding.getRoot();
    }

    private static void addEntry(LayoutInflater inflater, FragmentImprintBinding binding, EntryViewModel entry) {
        // Passing true attaches the row to imprintEntries at once, so nothing else has to add it.
        ImprintEntryBinding row = DataBindingUtil.inflate(inflater, R.layout.list_item_imprint_text,
                binding.imprintEntries, true);
        row.setViewModel(entry);
        // Applies the view model now instead of at the next frame.
        row.executePendingBindings();
    }
}
