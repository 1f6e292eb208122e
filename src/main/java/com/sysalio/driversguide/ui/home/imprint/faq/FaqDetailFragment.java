package com.sysalio.driversguide.ui.home.imprint.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;

import databinding.FragmentFaqDetailBindingImpl;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A question and its answer, the text of the manual page the question points at.
 */
public final class FaqDetailFragment extends Fragment {
    private static final String KEY_QUESTION = "question";
    private static final String KEY_TARGET = "target";

    public static FaqDetailFragment create(String question, String target) {
        FaqDetailFragment fragment = new FaqDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_QUESTION, question);
        arguments.putString(KEY_TARGET, target);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentFaqDetailBindingImpl binding = DataBindingUtil.inflate(inflater, R.layout.fragment_faq_detail, container, false);
        binding.question.setText(requireArguments().getString(KEY_QUESTION));
        String target = requireArguments().getString(KEY_TARGET);
        if (target != null) {
            binding.answer.setText(HtmlCompat.fromHtml(answer(target), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        return binding.getRoot();
    }

    /**
     * The answer page's HTML; "" when the manual has no such page.
     */
    private String answer(String target) {
        String url = (String) DriversGuideApplication.Companion.getComponent(requireContext()).getManualStore()
                .getContentUrl(requireContext(), target).blockingGet();
        if (url == null) {
            return "";
        }
        File page = new File(URI.create(url).getPath());
        try {
            return new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
