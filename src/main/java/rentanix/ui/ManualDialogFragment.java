/*
 * Supplies a dialog fragment whose dialog is an AlertDialog themed and filled from resource ids,
 * with no title, buttons or arguments. The companion's newInstance is the factory and returns a
 * new instance on each call.
 */
package rentanix.ui;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public final class ManualDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion(null);

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Theme and content layout both come from resource ids. The dialog is rebuilt each time
        // the fragment asks for one, for example after recreation.
        Dialog create = new AlertDialog.Builder(requireContext(), 2131951618).setView(2131558629).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return create;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final ManualDialogFragment newInstance() {
            return new ManualDialogFragment();
        }
    }
}
