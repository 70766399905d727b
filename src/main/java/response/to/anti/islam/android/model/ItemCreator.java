/*
 * Rebuilds ParcelableItem objects through its Parcel constructor, which reads fields in
 * writeToParcel's order; newArray returns an array of nulls of the requested size.
 */
package response.to.anti.islam.android.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemCreator implements Parcelable.Creator<ParcelableItem> {

    @Override
    public ParcelableItem createFromParcel(Parcel in) {
        return new ParcelableItem(in);
    }

    @Override
    public ParcelableItem[] newArray(int size) {
        return new ParcelableItem[size];
    }
}
