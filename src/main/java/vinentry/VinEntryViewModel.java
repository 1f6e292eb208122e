package vinentry;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.fragment.app.FragmentManager;

import app.brand.VinAlphabet;
import app.session.Session;
import app.support.BrandStrings;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Locale;

/**
 * View model of the VIN field on the add-a-manual screen: the VIN typed so far (capitals of the
 * VIN alphabet, at most 17 characters), whether all 17 are there, the validation hint shown while
 * a VIN is begun but not complete, and the message of the last failed lookup.
 */
public final class VinEntryViewModel extends BaseObservable {
    private static final int VIN_LENGTH = 17;
    private final Context context;
    private final BehaviorSubject<Boolean> vinValid = BehaviorSubject.createDefault(Boolean.FALSE);
    private String vin = "";
    private String vinError;

    /**
     * The screen hands over its idling counter and fragment manager as well; the field itself
     * needs only the context, for the error texts.
     */
    public VinEntryViewModel(Context context, Session counter, FragmentManager fragmentManager) {
        this.context = context;
    }

    /**
     * Emits, on every change of the VIN, whether it has all 17 characters.
     */
    public Observable<Boolean> observeVinValid() {
        return vinValid;
    }

    @Bindable
    public String getVin() {
        return vin;
    }

    /**
     * Keeps the characters a VIN can hold (VinAlphabet), in capitals, up to 17 of them.
     */
    public void setVin(String value) {
        String alphabet = VinAlphabet.alphabet();
        StringBuilder builder = new StringBuilder();
        String upper = value == null ? "" : value.toUpperCase(Locale.ROOT);
        for (int i = 0; i < upper.length() && builder.length() < VIN_LENGTH; i++) {
            char c = upper.charAt(i);
            if (alphabet.indexOf(c) >= 0) {
                builder.append(c);
            }
        }
        String filtered = builder.toString();
        boolean changed = !filtered.equals(vin);
        vin = filtered;
        // A dropped character is notified too, so the field shows the kept VIN again.
        if (changed || !filtered.equals(value)) {
            notifyPropertyChanged(BR.vin);
        }
        if (changed) {
            vinValid.onNext(filtered.length() == VIN_LENGTH);
            notifyPropertyChanged(BR.errorHintVisibility);
        }
    }

    /**
     * The VIN format message (popup_vin_format).
     */
    @Bindable
    public String getErrorHintText() {
        return context.getString(R.string.popup_vin_format);
    }

    /**
     * Shown (View.VISIBLE) while the VIN has some but not all 17 characters, else View.GONE.
     */
    @Bindable
    public int getErrorHintVisibility() {
        return !vin.isEmpty() && vin.length() != VIN_LENGTH ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getVinError() {
        return vinError;
    }

    /**
     * Shows the message for a failed metadata lookup under the field; null clears it.
     */
    public void setError(MetadataException error) {
        vinError = error == null ? null : BrandStrings.getMetadataErrorMessage(context, error);
        notifyPropertyChanged(BR.vinError);
    }
}
