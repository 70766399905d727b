package response.to.anti.islam.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItem extends Titled implements Parcelable {
    private int id;
    private String description;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * {@link Parcelable} implementation
     */

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, description, title, summary. ParcelableItem(Parcel) reads in
        // exactly this order, so reordering one side alone puts values into the wrong fields.
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(summary);
    }

    /**
     * Android finds the creator by this public static field named CREATOR.
     */
    public static final Parcelable.Creator<ParcelableItem> CREATOR = new ItemCreator();

    public ParcelableItem() {
    }

    protected ParcelableItem(Parcel in) {
        id = in.readInt();
        description = in.readString();
        title = in.readString();
        summary = in.readString();
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
