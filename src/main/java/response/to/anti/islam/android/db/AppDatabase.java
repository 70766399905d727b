/*
 * Provides one process-wide database object, built on first request from the application context
 * under a fixed file name. It also declares seven abstract DAO getters, which AppDatabase_Impl
 * implements, plus a migration object for versions 1 to 2.
 */
package response.to.anti.islam.android.db;

import android.content.Context;

import androidx.room.t;
import androidx.room.u;

import response.to.anti.islam.android.data.BookmarkDao;
import response.to.anti.islam.android.data.CategoryDao;
import response.to.anti.islam.android.data.FeaturedPostDao;
import response.to.anti.islam.android.data.GeneralInfoDao;
import response.to.anti.islam.android.data.PostCategoryDao;
import response.to.anti.islam.android.data.PostDao;
import response.to.anti.islam.android.data.UserDao;

public abstract class AppDatabase extends u {

    /**
     * volatile, so a thread that reads a non-null value here also sees the fully built object.
     */
    private static volatile AppDatabase instance;

    /**
     * Double-checked locking: the outer null check keeps later calls lock-free, and the inner
     * check stops two racing first calls from building two instances. Whatever context is passed,
     * only its application context is handed on.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = t.a(context.getApplicationContext(),
                            AppDatabase.class, "response_to_anti_islam_android.db").b();
                }
            }
        }
        return instance;
    }

    public abstract CategoryDao getCategoryDao();

    public abstract GeneralInfoDao getGeneralInfoDao();

    public abstract UserDao getUserDao();

    public abstract FeaturedPostDao getFeaturedPostDao();

    public abstract PostCategoryDao getPostCategoryDao();

    public abstract PostDao getPostDao();

    public abstract BookmarkDao getBookmarkDao();

    /**
     * Built with start version 1 and end version 2; Migration1To2 decides what that step does.
     */
    static final androidx.room.a.a_2 MIGRATION_1_2 = new Migration1To2(1, 2);

}
