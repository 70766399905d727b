package response.to.anti.islam.android.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import logging.Log;
import reactive.stream.DataStream;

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

/**
 * Single access point to the app database. Reads return observable results, and writes run on one
 * background thread.
 */
public class AppRepository implements Repository {


    private final AppDatabase database;
    private ExecutorService executor;
    private static AppRepository instance;

    private AppRepository() {
        database = AppDatabase.getInstance(AppApplication.getInstance());
        // One thread makes insert and delete calls run one at a time, in the order they were
        // submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Creates the instance on first call. The second check inside the lock stops two threads from
     * each creating one.
     */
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




    public LiveData<List<ParcelableItem>> searchItems(List<String> keywords) {
        // Wraps each keyword in asterisks and joins them with OR. For example, [war, peace] gives
        // "*war* OR *peace*", and an empty list gives "**".
        String keyword = "*" + TextUtils.join("* OR *", keywords) + "*";
        Log.verbose("keyword all: s" + keyword + "end");
        return database.getPostCategoryDao().search(keyword);
    }

    public LiveData<List<ParcelableItem>> getItemsByGroup(int group) {
        return database.getPostCategoryDao().findByGroup(group);
    }

    public DataStream<List<ParcelableItem>> getItems() {
        return database.getPostCategoryDao().observeAll();
    }

    public LiveData<List<ParcelableItem>> getCategories() {
        return database.getCategoryDao().observeAll();
    }

    public LiveData<String> getFeaturedPostStatus() {
        return database.getFeaturedPostDao().observeStatus();
    }

    public void addStats(Stats stats) {
        // Returns before the row is written, so an immediate read may not see it yet.
        executor.execute(() -> database.getCategoryDao().insert(stats));
    }

    public void removeStats(Stats stats) {
        executor.execute(() -> database.getCategoryDao().delete(stats));
    }

    public LiveData<Stats> getStats(int id) {
        return database.getCategoryDao().observeById(id);
    }

    public DataStream<List<ParcelableItem>> getAllFavorites() {
        return database.getPostDao().observeFavorites();
    }

    public LiveData<String> getFeaturedPostTitle() {
        return database.getFeaturedPostDao().observeName();
    }

    public DataStream<List<ParcelableItem>> getRecentSearchList() {
        return database.getPostCategoryDao().repeatedSearch();
    }

    public DataStream<List<ParcelableItem>> getItemList() {
        return database.getPostCategoryDao().observeList();
    }

    public DataStream<List<NamedItem>> getAllBookmarks() {
        return database.getUserDao().getAll();
    }

    public DataStream<List<NamedItem>> getBookmarkList(int group) {
        return database.getBookmarkDao().observeByGroup(group);
    }

    public DataStream<List<Author>> getRecentAuthors() {
        return database.getGeneralDao().observeAuthors();
    }

    /**
     * Unlike the other reads, this returns a plain list rather than an observable, so the query
     * runs on the calling thread.
     */
    public List<ParcelableItem> getSearchViewItems() {
        return database.getPostCategoryDao().snapshot();
    }

    public LiveData<List<ParcelableItem>> getLiveList(int group) {
        return database.getBookmarkDao().findLiveByGroup(group);
    }

    public DataStream<Author> getAuthorDetails(int id) {
        return database.getGeneralDao().observeAuthor(id);
    }

    public DataStream<DetailedItem> getDetailedItem(int id) {
        return database.getPostCategoryDao().observeById(id);
    }
}
