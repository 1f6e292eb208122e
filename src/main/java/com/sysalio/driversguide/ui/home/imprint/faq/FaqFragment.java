/*
 * Shows the current manual's FAQ as a flat list of questions. The manual store's FAQ items are
 * read synchronously when the view is made, flattened by questions and bound one row each by
 * QuestionAdapter. An empty-state view shows when no question is left. Tapping a row builds a
 * FaqDetailFragment from the question's title and target and hands it to the navigator.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.FragmentNavigator;
import app.repository.ManualStore;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualEntryItem;
import com.sysalio.driversguidecore.model.data.SubentryItem;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import databinding.FragmentFaqBindingImpl;
import databinding.ListFaqEntryBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the questions of the current manual's FAQ: its FAQ entries, a chapter's questions in its
 * place. A question opens FaqDetailFragment.
 */
public final class FaqFragment extends Fragment {
    /**
     * Set by create and replaced in onAttach by the host context, so once attached it is always
     * the host; a host that does not implement FragmentNavigator makes the cast in onAttach throw.
     */
    private FragmentNavigator navigator;

    public static FaqFragment create(FragmentNavigator navigator) {
        FaqFragment fragment = new FaqFragment();
        fragment.navigator = navigator;
        return fragment;
    }

    /** A fragment the system creates again gets its host activity as its navigator. */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        navigator = (FragmentNavigator) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentFaqBindingImpl binding = DataBindingUtil.inflate(inflater, R.layout.fragment_faq, container, false);
        ManualStore manualStore = DriversGuideApplication.Companion.getComponent(requireContext()).getManualStore();
        // The items are cast to SubentryItem here and each one to ManualEntryItem in questions, so
        // an item of another type throws ClassCastException there.
        List<ManualEntry> questions = questions((List<SubentryItem>) manualStore
                .getContentsItems(ContentsItemType.FREQUENTLY_ASKED_QUESTIONS, null).blockingGet());
        binding.faqList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.faqList.setAdapter(new QuestionAdapter(questions));
        binding.faqEmpty.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
        return binding.getRoot();
    }

    /**
     * Flattens one level only: items A (no children) and B (children B1, B2) give A, B1, B2. B
     * itself is not listed, and children of B1 are not opened further.
     */
    static List<ManualEntry> questions(List<SubentryItem> items) {
        List<ManualEntry> questions = new ArrayList<>();
        for (SubentryItem item : items) {
            ManualEntry entry = ((ManualEntryItem) item).getEntry();
            if (entry.getChildren().isEmpty()) {
                questions.add(entry);
            } else {
                questions.addAll(entry.getChildren());
            }
        }
        return questions;
    }

    private void open(ManualEntry question) {
        // A question with no target reaches FaqDetailFragment with a null target, which then shows
        // the question alone.
        navigator.showFragment(FaqDetailFragment.create(question.getTitle(), question.getTarget()));
    }

    private final class QuestionAdapter extends RecyclerView.Adapter<QuestionHolder> {
        private final List<ManualEntry> questions;

        QuestionAdapter(List<ManualEntry> questions) {
            this.questions = questions;
        }

        @NonNull
        @Override
        public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListFaqEntryBindingImpl binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.list_faq_entry, parent, false);
            return new QuestionHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {
            ManualEntry question = questions.get(position);
            holder.binding.question.setText(question.getTitle());
            // The listener is set again on every bind because holders are reused for other
            // positions; a listener left from an earlier bind would open the wrong question.
            holder.binding.question.setOnClickListener(view -> open(question));
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }
    }

    private static final class QuestionHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the row's binding so binds reach its views without lookups.
         */
        final ListFaqEntryBindingImpl binding;

        QuestionHolder(ListFaqEntryBindingImpl binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
