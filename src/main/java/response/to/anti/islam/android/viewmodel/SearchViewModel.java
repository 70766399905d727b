/*
 * Runs a tag search once per view model and keeps the resulting LiveData, so later calls return
 * the first result whatever tags they pass.
 */
package response.to.anti.islam.android.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.List;

import response.to.anti.islam.android.filter.AcceptAllFilter;
import response.to.anti.islam.android.filter.TextList;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.repository.AppRepository;

public class SearchViewModel extends androidx.lifecycle.AndroidViewModel {

    private AppRepository appRepository = null;
    private AcceptAllFilter tagValidator = null;
    private LiveData<List<ParcelableItem>> searchResults;

    public SearchViewModel(Application application) {
        super(application);
        appRepository = AppRepository.getInstance();
        tagValidator= new AcceptAllFilter();
    }


    public LiveData<List<ParcelableItem>> searchByTags(List<String> tags) {

        if (searchResults != null) {
            return searchResults;
        }

        TextList textList = new TextList(tags);
        // The repository is queried only when TextList holds at least one value and tagValidator
        // accepts it. Otherwise a fresh MutableLiveData is given an empty list, so observers get
        // an empty result rather than no value.
        if (textList.getValues().size() > 0 && tagValidator.accept(textList)) {
            searchResults = appRepository.searchPosts(tags);
        } else {
            searchResults = new MutableLiveData<>();
            ((MutableLiveData) searchResults).postValue(Collections.emptyList());
        }
        return searchResults;
    }
}
