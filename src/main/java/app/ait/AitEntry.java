/*
 * Carries one application signalled in an application information table, its control code and its
 * full URL, as a media metadata entry that can cross process boundaries in a Parcel. writeToParcel
 * writes the URL and then the control code, and CREATOR reads them back in that order, so the two
 * must change together.
 */
package app.ait;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.Assertions;
import android.os.Parcel;
import android.os.Parcelable;


public final class AitEntry implements Metadata.Entry {
    public static final Parcelable.Creator<AitEntry> CREATOR = new Parcelable.Creator<AitEntry>() {
        @Override // android.os.Parcelable.Creator
        public AitEntry createFromParcel(Parcel parcel) {
            // Same order as writeToParcel: url first, then the control code.
            String url = (String) Assertions.checkNotNull(parcel.readString());
            int controlCode = parcel.readInt();
            // The constructor takes the control code first, the reverse of the parcel order.
            return new AitEntry(controlCode, url);
        }

        @Override // android.os.Parcelable.Creator
        public AitEntry[] newArray(int size) {
            return new AitEntry[size];
        }
    };
    public final int controlCode;
    public final String url;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public String toString() {
        return "Ait(controlCode=" + this.controlCode + ",url=" + this.url + ")";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }
}
