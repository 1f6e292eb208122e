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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A question and its answer, the text of the manual page the question points at.
 */
public final class FaqDetailFragment extends Fragment {
    private static final String KEY_QUESTION = "question";
    private static final String KEY_TARGET = "target";
    private static final Pattern NEXT_HEADING = Pattern.compile("<h[1-6][ >]");
    private static final Pattern BOOKMARK_BOX = Pattern.compile("<div class=\"bookmarkInfoBox.*?</div></div>", Pattern.DOTALL);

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
            binding.answer.setText(HtmlCompat.fromHtml(section(answer(target), target), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        return binding.getRoot();
    }

    /**
     * The part of the page under the heading the target's anchor names, up to the next heading;
     * the whole page when the target has no anchor or the page no such heading. The hidden bookmark
     * boxes the page writes under its headings are left out.
     */
    static String section(String page, String target) {
        page = BOOKMARK_BOX.matcher(page).replaceAll("");
        int hash = target.indexOf('#');
        int heading = hash < 0 ? -1 : page.indexOf("id=\"" + target.substring(hash + 1) + "\"");
        if (heading < 0) {
            return page;
        }
        int start = page.indexOf('>', page.indexOf("</h", heading)) + 1;
        Matcher next = NEXT_HEADING.matcher(page);
        int end = next.find(start) ? next.start() : page.length();
        return page.substring(start, end);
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
