/*
 * Provides one process-wide access point to the app database. Reads are handed straight to the
 * matching DAO and returned as LiveData, an RxJava Single or a plain list. Bookmark writes are
 * queued on a private single-thread executor, so inserts and updates run one at a time in the
 * order they were submitted, and the write methods return before the work is done. Callers get the
 * instance through getInstance, which builds the database handle from the application on first
 * use.
 */
package response.to.anti.islam.android.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import logging.Log;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import response.to.anti.islam.android.AppApplication;
import response.to.anti.islam.android.db.AppDatabase;
import response.to.anti.islam.android.model.Author;
import response.to.anti.islam.android.model.DetailedItem;
import response.to.anti.islam.android.model.NamedItem;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.model.Stats;

public class AppRepository implements Repository {


    private final AppDatabase database;
    private ExecutorService executor;
    /**
     * Created lazily by getInstance; the synchronized block with a second null check keeps
     * concurrent first calls from building two repositories.
     */
    private static AppRepository instance;

    private AppRepository() {
        database = AppDatabase.getInstance(AppApplication.getInstance());
        executor = Executors.newSingleThreadExecutor();
    }

    public static AppRepository getInstance() {
        if (instance == null) {
            synchronized (AppRepository.class) {
                if (instance == null) {
                    instance = new AppRepository();
                }
            }
        }
        return instance;
    }




    public LiveData<List<ParcelableItem>> searchPosts(List<String> keywords) {
        // Each keyword is wrapped in asterisks and the results are joined with OR, so ["law",
        // "faith"] becomes "*law* OR *faith*"; an empty list yields just "**".
        String keyword = "*" + TextUtils.join("* OR *", keywords) + "*";
        Log.v("keyword all: s" + keyword + "end");
        return database.getPostDao().searchPosts(keyword);
    }

    public LiveData<List<ParcelableItem>> getPostsByAuthor(int authorId) {
        return database.getPostDao().getPostsByAuthor(authorId);
    }

    public Single<List<ParcelableItem>> getPublishedPosts() {
        return database.getPostDao().getPublishedPosts();
    }

    public LiveData<List<ParcelableItem>> getBookmarkedPosts() {
        return database.getBookmarkDao().getBookmarkedPosts();
    }

    public LiveData<String> getDisclaimer() {
        return database.getGeneralInfoDao().getDisclaimer();
    }

    public void saveBookmark(Stats stats) {
        // Runs later on the executor thread and returns nothing, so callers cannot tell when or
        // whether the insert finished.
        executor.execute(() -> database.getBookmarkDao().insert(stats));
    }

    public void updateBookmark(Stats stats) {
        executor.execute(() -> database.getBookmarkDao().update(stats));
    }

    public LiveData<Stats> getBookmark(int postId) {
        return database.getBookmarkDao().getBookmark(postId);
    }

    public Single<List<ParcelableItem>> getFeaturedPosts() {
        return database.getFeaturedPostDao().getFeaturedPosts();
    }

    public LiveData<String> getAboutUs() {
        return database.getGeneralInfoDao().getAboutUs();
    }

    public Single<List<ParcelableItem>> getLatestPosts() {
        return database.getPostDao().getLatestPosts();
    }

    public Single<List<ParcelableItem>> getPopularPosts() {
        return database.getPostDao().getTopViewedPosts();
    }

    public Single<List<NamedItem>> getCategories() {
        return database.getCategoryDao().getAll();
    }

    public Single<List<NamedItem>> getCategoriesByPost(int postId) {
        return database.getPostCategoryDao().getCategoriesByPost(postId);
    }

    public Single<List<Author>> getAuthors() {
        return database.getUserDao().getAllUsers();
    }

    public List<ParcelableItem> getPublishedPostsSnapshot() {
        // Unlike the other reads, returns the list itself rather than a Single or LiveData, so the
        // query result is already there when this call returns.
        return database.getPostDao().getPublishedPostsSync();
    }

    public LiveData<List<ParcelableItem>> getPostsByCategory(int categoryId) {
        return database.getPostCategoryDao().getPostsByCategory(categoryId);
    }

    public Single<Author> getAuthor(int id) {
        return database.getUserDao().getUserById(id);
    }

    public Single<DetailedItem> getPostById(int id) {
        return database.getPostDao().getPostById(id);
    }
}
