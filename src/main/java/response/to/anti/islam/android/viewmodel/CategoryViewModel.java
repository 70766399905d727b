package response.to.anti.islam.android.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.repository.AppRepository;

public class CategoryViewModel extends androidx.lifecycle.AndroidViewModel {

    private AppRepository appRepository = null;

    public CategoryViewModel(Application application) {
        super(application);
        appRepository = AppRepository.getInstance();
    }


    /**
     * Nothing is cached here. Each call asks the repository again for the given author ID.
     */
    public LiveData<List<ParcelableItem>> getPostsByAuthor(final int authorId) {
       return appRepository.getPostsByAuthor(authorId);
    }
}
