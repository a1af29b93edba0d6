/*
 * Writes a nullable Parcelable as an int flag, 0 for null and 1 for present, then the value.
 * readNullable only works on data that writeNullable wrote, and it treats any nonzero flag as
 * present.
 */
package app.referrer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Nullable Parcelables in a Parcel: a presence flag, then the value.
 */
public final class ParcelableCodec {
    private ParcelableCodec() {
    }

    public static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    public static void writeNullable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
    }
}
