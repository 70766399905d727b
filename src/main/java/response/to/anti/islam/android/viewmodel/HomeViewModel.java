/*
 * Exposes home-screen data as LiveData and fills it with six independent RxJava Single requests:
 * categories, four post lists chosen by PostType, and authors. Loading starts in the constructor
 * and runs again on reloadData. Each load first disposes the request held in its Disposable field,
 * then subscribes a new observer and stores it back in that field. Results arrive on the main
 * thread, where AuthorObserver, CategoryObserver and PostsObserver post them to the matching
 * LiveData and dispose themselves. onCleared disposes whatever is still pending.
 */
package response.to.anti.islam.android.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import logging.Log;
import response.to.anti.islam.android.model.Author;
import response.to.anti.islam.android.model.NamedItem;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.repository.AppRepository;
import response.to.anti.islam.android.repository.PostType;

public class HomeViewModel extends androidx.lifecycle.AndroidViewModel {

    private MutableLiveData<List<ParcelableItem>> allPosts = new MutableLiveData();
    private MutableLiveData<List<ParcelableItem>> featuredPosts = new MutableLiveData();
    private MutableLiveData<List<ParcelableItem>> latestPosts = new MutableLiveData();
    private MutableLiveData<List<ParcelableItem>> popularPosts = new MutableLiveData();
    /**
     * Package-private, unlike the post lists, so CategoryObserver and AuthorObserver can post to
     * it directly.
     */
    MutableLiveData<List<NamedItem>> categories = new MutableLiveData<>();
    MutableLiveData<List<Author>> authors = new MutableLiveData<>();
    private AppRepository appRepository = null;
    /**
     * Each Disposable field holds the observer of the latest request of its kind, or null before
     * the first load. Every reload replaces it rather than adding to it.
     */
    private Disposable allPostsDisposable;
    private Disposable featuredPostsDisposable;
    private Disposable recentPostsDisposable;
    private Disposable popularPostsDisposable;
    private Disposable categoryDisposable;
    private Disposable authorDisposable;

    public HomeViewModel(Application application) {
        super(application);

        appRepository = AppRepository.getInstance();
        // Requests start as soon as the view model is built, so the getters' LiveData hold no
        // value until the first result is posted.
        loadData();
    }

    /**
     * Every outstanding request is disposed before super.onCleared() runs.
     */
    @Override
    protected void onCleared() {
        disposeAllRequests();
        super.onCleared();
    }

    private void disposeAllRequests() {

        Log.d("dispose allPostsDisposable");
        disposeSubscription(allPostsDisposable);

        Log.d("dispose featuredPostsDisposable");
        disposeSubscription(featuredPostsDisposable);

        Log.d("dispose recentPostsDisposable");
        disposeSubscription(recentPostsDisposable);

        Log.d("dispose popularPostsDisposable");
        disposeSubscription(popularPostsDisposable);

        Log.d("dispose categoryDisposable");
        disposeSubscription(categoryDisposable);

        Log.d("dispose authorDisposable");
        disposeSubscription(authorDisposable);
    }

    private void disposeSubscription(Disposable disposable) {
        // Observers dispose themselves after their first result, so a finished request lands in
        // the else branch. Only a request still in flight is actually cancelled.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            Log.d("Disposed");
        } else {
            Log.d("null or already disposed");
        }
    }

    private void loadData() {
        loadCategories();
        loadPostLists();
        loadAuthors();
    }

    private void loadAuthors() {
        disposeSubscription(authorDisposable);

        // Authors and post lists subscribe on the computation scheduler and categories on the io
        // scheduler; all of them deliver on the main thread.
        Single<List<Author>> observable = appRepository.getAuthors()
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

        AuthorObserver observer = new AuthorObserver(this);
        observable.subscribe(observer);

        // The observer itself is the handle. Without storing it, the next reload or onCleared() could not
        // dispose it.
        authorDisposable = observer;
    }

    private void loadPostLists() {
        // loadPosts receives the old handle so it can dispose it, and returns the new one. The new
        // handle must be written back to the same field, or the next reload and onCleared would
        // miss it.
        allPostsDisposable = loadPosts(PostType.ALL_POSTS, allPostsDisposable, allPosts);
        featuredPostsDisposable = loadPosts(PostType.FEATURED_POSTS, featuredPostsDisposable, featuredPosts);
        recentPostsDisposable = loadPosts(PostType.LATEST_POSTS, recentPostsDisposable, latestPosts);
        popularPostsDisposable = loadPosts(PostType.POPULAR_POSTS, popularPostsDisposable, popularPosts);
    }

    /**
     * For example, if reloadData runs while the featured request is still pending, that observer
     * is disposed and its result dropped, so featuredPosts receives only the new result.
     */
    private Disposable loadPosts(PostType postsType, Disposable disposable, MutableLiveData<List<ParcelableItem>> results) {
        disposeSubscription(disposable);

        Single<List<ParcelableItem>>
                observable =
                postsType.fetchPosts().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

        PostsObserver observer = new PostsObserver(this, results);
        observable.subscribe(observer);
        return observer;
    }

    private void loadCategories() {

        disposeSubscription(categoryDisposable);

        Single<List<NamedItem>>
                observable =
                appRepository.getCategories().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        CategoryObserver observer = new CategoryObserver(this);
        observable.subscribe(observer);
        categoryDisposable = observer;
    }

    public LiveData<List<Author>> getAuthors() {
        return authors;
    }

    public LiveData<List<NamedItem>> getCategories() {
        return categories;
    }

    public LiveData<List<ParcelableItem>> getAllPosts() {
        return allPosts;
    }

    /**
     * Unlike the other getters, this returns no field: each call returns whatever the repository
     * gives, with no loading or disposal here.
     */
    public LiveData<List<ParcelableItem>> getBookmarkedPosts() {
        return appRepository.getBookmarkedPosts();
    }

    public MutableLiveData<List<ParcelableItem>> getFeaturedPosts() {
        return featuredPosts;
    }

    public MutableLiveData<List<ParcelableItem>> getLatestPosts() {
        return latestPosts;
    }

    public MutableLiveData<List<ParcelableItem>> getPopularPosts() {
        return popularPosts;
    }

    /**
     * Reruns all six loads and cancels any pending ones. The LiveData objects stay the same, so
     * existing observers receive the new lists.
     */
    public void reloadData() {
        Log.i("Reload data");
        loadData();
    }
}
