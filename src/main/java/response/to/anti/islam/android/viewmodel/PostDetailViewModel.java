/*
 * Passes calls from a post detail screen through to the AppRepository singleton. It forwards
 * bookmark saves and updates, and returns the repository's Singles and LiveData for the post, its
 * categories, category posts, author and bookmark. Only the post detail Single is kept.
 */
package response.to.anti.islam.android.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import io.reactivex.Single;

import java.util.List;

import response.to.anti.islam.android.model.Author;
import response.to.anti.islam.android.model.DetailedItem;
import response.to.anti.islam.android.model.NamedItem;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.model.Stats;
import response.to.anti.islam.android.repository.AppRepository;

public class PostDetailViewModel extends androidx.lifecycle.AndroidViewModel {

    private AppRepository appRepository = null;
    /**
     * Null until the first loadPostDetail call, then kept for the view model's lifetime.
     */
    private Single<DetailedItem> cachedPost;

    public PostDetailViewModel(Application app) {
        super(app);
        appRepository = AppRepository.getInstance();
    }

    public void saveBookmark(Stats stats) {
        appRepository.saveBookmark(stats);
    }

    public Single<DetailedItem> loadPostDetail(int itemId) {
        // The first itemId decides the cached Single; later calls return that same Single whatever
        // ID they pass.
        if (cachedPost == null) {
            cachedPost = appRepository.getPostById(itemId);
        }
        return cachedPost;
    }

    public Single<List<NamedItem>> getCategories(int postId) {
        return appRepository.getCategoriesByPost(postId);
    }

    public LiveData<List<ParcelableItem>> observeCategoryPosts(int categoryId) {
        return appRepository.getPostsByCategory(categoryId);
    }

    public Single<Author> loadAuthor(int itemId) {
        return appRepository.getAuthor(itemId);
    }

    public LiveData<Stats> observeBookmark(final int itemId) {
        return appRepository.getBookmark(itemId);
    }

    public void updateBookmark(Stats stats) {
        appRepository.updateBookmark(stats);
    }
}
