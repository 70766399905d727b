package response.to.anti.islam.android.repository;

import java.util.List;

import io.reactivex.Single;
import response.to.anti.islam.android.model.ParcelableItem;

/**
 * Source of a list of {@link ParcelableItem}s.
 */
public interface ListSource {

    /**
     * Gives list of data, each item of which is an instance of the class {@link response.to.anti.islam.android.model.ParcelableItem}.
     * @return {@link List} of {@link response.to.anti.islam.android.model.ParcelableItem} as {@link Single} for emitting.
     */
    Single<List<ParcelableItem>> getItems();
}
