/*
 * Shows a non-cancelable, untitled loading dialog whose layout is bound to a LoadingViewModel. The
 * Factory stores the loading and completion message ids in the arguments and hands over the
 * LoadingState subject through setLoadingSubject. onCreateView combines the ids and the subject
 * into the view model, which switches text and visibility when the subject reports that loading
 * has ended.
 */
package app.ui.home;

import io.reactivex.subjects.Subject;
import app.binding.LoadingBinding;
import app.loading.LoadingState;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.R;

public final class LoadingDialogFragment extends DialogFragment {

    public static final Factory factory = new Factory();
    /**
     * Held only in this field, not in the arguments, so an instance recreated from saved state has
     * no subject and its binding gets no view model.
     */
    private Subject<LoadingState> loadingSubject;

    public void setLoadingSubject(Subject<LoadingState> loadingSubject) {
        this.loadingSubject = loadingSubject;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LoadingBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_loading_dialog, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // getInt yields 0 for a missing key.
            int loadingMessage = args.getInt("loadingMessage");
            int completeMessage = args.getInt("completeMessage");
            if (loadingSubject != null) {
                binding.setViewModel(new LoadingViewModel(loadingMessage, completeMessage, loadingSubject));
            }
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Removes the dialog's title bar so only the bound layout shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setCancelable(false);
        return binding.getRoot();
    }

    public static final class Factory {

        private Factory() {
        }

        public LoadingDialogFragment newInstance(@StringRes int loadingMessage, @StringRes int completeMessage, Subject<LoadingState> loadingSubject) {
            LoadingDialogFragment dialog = new LoadingDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("loadingMessage", loadingMessage);
            bundle.putInt("completeMessage", completeMessage);
            dialog.setArguments(bundle);
            // The subject is set on the instance rather than in the bundle, so it is not restored
            // with the arguments.
            dialog.setLoadingSubject(loadingSubject);
            return dialog;
        }
    }
}
