package response.to.anti.islam.android.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.t;

import java.util.List;

import response.to.anti.islam.android.model.Author;
import response.to.anti.islam.android.model.NamedItem;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.repository.AppRepository;
import response.to.anti.islam.android.repository.PostType;

/**
 * Starts six independent loads: categories, four post lists and authors. Each result goes into its
 * own holder, and the observer of that load is kept for later disposal.
 */
public class HomeViewModel extends androidx.lifecycle.a_2 {

    private t<List<ParcelableItem>> allPosts = new t();
    private t<List<ParcelableItem>> featuredPosts = new t();
    private t<List<ParcelableItem>> latestPosts = new t();
    private t<List<ParcelableItem>> popularPosts = new t();
    /**
     * Package-private so CategoryObserver and AuthorObserver can post into them.
     */
    t<List<NamedItem>> categoryPosts = new t<>();
    t<List<Author>> authorPosts = new t<>();
    private AppRepository appRepository = null;
    private g.b.b.b_2 allPostsDisposable;
    private g.b.b.b_2 featuredPostsDisposable;
    private g.b.b.b_2 recentPostsDisposable;
    private g.b.b.b_2 popularPostsDisposable;
    private g.b.b.b_2 categoryDisposable;
    private g.b.b.b_2 authorDisposable;

    public HomeViewModel(Application application) {
        super(application);

        appRepository = AppRepository.getInstance();
        // Loading starts as soon as the ViewModel is built, with no call needed from the screen.
        loadData();
    }

    /**
     * Every outstanding request is disposed before super.b() runs.
     */
    @Override
    protected void b() {
        disposeAllRequests();
        super.b();
    }

    private void disposeAllRequests() {

        j.a.b_2.a("dispose allPostsDisposable");
        disposeSubscription(allPostsDisposable);

        j.a.b_2.a("dispose featuredPostsDisposable");
        disposeSubscription(featuredPostsDisposable);

        j.a.b_2.a("dispose recentPostsDisposable");
        disposeSubscription(recentPostsDisposable);

        j.a.b_2.a("dispose popularPostsDisposable");
        disposeSubscription(popularPostsDisposable);

        j.a.b_2.a("dispose categoryDisposable");
        disposeSubscription(categoryDisposable);

        j.a.b_2.a("dispose authorDisposable");
        disposeSubscription(authorDisposable);
    }

    /**
     * Null handles are allowed, so this works before a load has ever been started.
     */
    private void disposeSubscription(g.b.b.b_2 disposable) {
        if (disposable != null && !disposable.a()) {
            disposable.dispose();
            j.a.b_2.a("Disposed");
        } else {
            j.a.b_2.a("null or already disposed");
        }
    }

    /**
     * reloadData repeats this sequence. Each load disposes its own previous subscription before
     * starting a new one.
     */
    private void loadData() {
        loadCategoryPosts();
        loadPostLists();
        loadAuthorPosts();
    }

    private void loadAuthorPosts() {
        disposeSubscription(authorDisposable);

        g.b.f_2<List<Author>> observable = appRepository.observeHistory();

        g.b.f_2<List<Author>> listObservable = observable.b(g.b.h.b_2.b());
        g.b.f_2<List<Author>> listObservable1 = listObservable.a(g.b.a.b.b_2.a());

        AuthorObserver observer = new AuthorObserver(this);
        listObservable1.c(observer);

        // The observer itself is the handle. Without storing it, the next reload or b() could not
        // dispose it.
        authorDisposable = (g.b.b.b_2) observer;
    }

    private void loadPostLists() {
        // Each result must be assigned back to its field. Otherwise the old subscription can no
        // longer be disposed.
        allPostsDisposable = loadPosts(PostType.ALL_POSTS, allPostsDisposable, allPosts);
        featuredPostsDisposable = loadPosts(PostType.FEATURED_POSTS, featuredPostsDisposable, featuredPosts);
        recentPostsDisposable = loadPosts(PostType.LATEST_POSTS, recentPostsDisposable, latestPosts);
        popularPostsDisposable = loadPosts(PostType.POPULAR_POSTS, popularPostsDisposable, popularPosts);
    }

    private g.b.b.b_2 loadPosts(PostType postsType, g.b.b.b_2 disposable, t<List<ParcelableItem>> results) {
        disposeSubscription(disposable);

        g.b.f_2<List<ParcelableItem>>
                observable =
                postsType.fetchPosts().b(g.b.h.b_2.b()).a(g.b.a.b.b_2.a());

        PostsObserver observer = new PostsObserver(this, results);
        observable.c(observer);
        return (g.b.b.b_2) observer;
    }

    private void loadCategoryPosts() {

        disposeSubscription(categoryDisposable);

        g.b.f_2<List<NamedItem>>
                observable =
                appRepository.getAllBookmarks().b(g.b.h.b_2.a())
                        .a(g.b.a.b.b_2.a());

        CategoryObserver observer = new CategoryObserver(this);
        observable.c(observer);
        categoryDisposable = (g.b.b.b_2) observer;
    }

    public LiveData<List<Author>> getAuthorPosts() {
        return authorPosts;
    }

    public LiveData<List<NamedItem>> getCategoryPosts() {
        return categoryPosts;
    }

    public LiveData<List<ParcelableItem>> getAllPosts() {
        return allPosts;
    }

    /**
     * Comes straight from the repository and is untouched by disposeAllRequests.
     */
    public LiveData<List<ParcelableItem>> getRepositoryPosts() {
        return appRepository.getLiveCategories();
    }

    public t<List<ParcelableItem>> getFeaturedPosts() {
        return featuredPosts;
    }

    public t<List<ParcelableItem>> getLatestPosts() {
        return latestPosts;
    }

    public t<List<ParcelableItem>> getPopularPosts() {
        return popularPosts;
    }

    public void reloadData() {
        j.a.b_2.c("Reload data");
        loadData();
    }
}
