/*
 * Implements AppDatabase's seven DAO getters and two hooks. a(configuration) puts a SchemaCallback
 * for version 1 and two fixed hash strings into a configuration object, then asks configuration.a
 * to build the returned helper. c() lists the eight tables the schema creates and ties the PostFts
 * index to posts. Each DAO getter creates its implementation, passing this database, the first
 * time it is called, and afterwards keeps returning that same object.
 */
package response.to.anti.islam.android.db;

import androidx.room.i_2;
import androidx.room.w;

import java.util.HashMap;
import java.util.Set;

import response.to.anti.islam.android.data.BookmarkDao;
import response.to.anti.islam.android.data.BookmarkDaoImpl;
import response.to.anti.islam.android.data.CategoryDao;
import response.to.anti.islam.android.data.CategoryDaoImpl2;
import response.to.anti.islam.android.data.FeaturedPostDao;
import response.to.anti.islam.android.data.FeaturedPostDaoImpl;
import response.to.anti.islam.android.data.GeneralInfoDao;
import response.to.anti.islam.android.data.GeneralInfoDaoImpl;
import response.to.anti.islam.android.data.PostCategoryDao;
import response.to.anti.islam.android.data.PostCategoryDaoImpl;
import response.to.anti.islam.android.data.PostDao;
import response.to.anti.islam.android.data.PostDaoImpl;
import response.to.anti.islam.android.data.UserDao;
import response.to.anti.islam.android.data.UserDaoImpl;

/**
 * Each DAO is built lazily, once per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is written only inside synchronized(this); volatile lets the
     * lock-free first check in the getters see a fully built object.
     */
    private volatile GeneralInfoDao generalInfoDao;

    private volatile UserDao userDao;

    private volatile PostDao postDao;

    private volatile BookmarkDao bookmarkDao;

    private volatile FeaturedPostDao featuredPostDao;

    private volatile CategoryDao categoryDao;

    private volatile PostCategoryDao postCategoryDao;

    @Override
    protected b.o.a.c_2 a(androidx.room.a_2 configuration) {
        // The first string is the same value SchemaCallback.a stores in room_master_table, so the
        // two must change together.
        final w _openCallback = new w(configuration, new SchemaCallback(this, 1),
                "51c5e5b9684e0fdbdeee028c40188681", "ad7a70530d23d1642d40cb0fac25b93c");
        // The builder starts from configuration.b, then takes configuration.c and the open
        // callback; a() finishes the config, and configuration.a.a turns it into the helper that
        // is returned.
        final b.o.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.o.a.c_2.b_2.a(configuration.b);
        _sqliteConfigBuilder.a(configuration.c);
        _sqliteConfigBuilder.a(_openCallback);
        final b.o.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final b.o.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected i_2 c() {
        // PostFts maps to posts because the FTS4 table takes its text from posts (content=`posts`
        // in SchemaCallback); the schema has no views, so the view map is empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
        _shadowTablesMap.put("PostFts", "posts");
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These eight names match the tables SchemaCallback.a creates and b drops, so a table
        // added there belongs in this list too.
        return new i_2(this, _shadowTablesMap, _viewTables, "users","categories","posts","featured_posts","PostFts","post_category","general","Bookmark");
    }

    /**
     * Example of the pattern all seven getters share: if two threads call this first, both may
     * pass the outer null check. Only the one that gets the lock first constructs BookmarkDaoImpl;
     * the other finds the field set on the inner check and returns the same object.
     */
    @Override
    public BookmarkDao getBookmarkDao() {
        if (bookmarkDao != null) {
            return bookmarkDao;
        } else {
            synchronized(this) {
                if(bookmarkDao == null) {
                    bookmarkDao = new BookmarkDaoImpl(this);
                }
                return bookmarkDao;
            }
        }
    }

    @Override
    public CategoryDao getCategoryDao() {
        if (categoryDao != null) {
            return categoryDao;
        } else {
            synchronized(this) {
                if(categoryDao == null) {
                    // The CategoryDao handed out here is a CategoryDaoImpl2, so changing the
                    // category implementation means changing this line.
                    categoryDao = new CategoryDaoImpl2(this);
                }
                return categoryDao;
            }
        }
    }

    @Override
    public FeaturedPostDao getFeaturedPostDao() {
        if (featuredPostDao != null) {
            return featuredPostDao;
        } else {
            synchronized(this) {
                if(featuredPostDao == null) {
                    featuredPostDao = new FeaturedPostDaoImpl(this);
                }
                return featuredPostDao;
            }
        }
    }

    @Override
    public GeneralInfoDao getGeneralInfoDao() {
        if (generalInfoDao != null) {
            return generalInfoDao;
        } else {
            synchronized(this) {
                if(generalInfoDao == null) {
                    generalInfoDao = new GeneralInfoDaoImpl(this);
                }
                return generalInfoDao;
            }
        }
    }

    @Override
    public PostCategoryDao getPostCategoryDao() {
        if (postCategoryDao != null) {
            return postCategoryDao;
        } else {
            synchronized(this) {
                if(postCategoryDao == null) {
                    postCategoryDao = new PostCategoryDaoImpl(this);
                }
                return postCategoryDao;
            }
        }
    }

    @Override
    public PostDao getPostDao() {
        if (postDao != null) {
            return postDao;
        } else {
            synchronized(this) {
                if(postDao == null) {
                    postDao = new PostDaoImpl(this);
                }
                return postDao;
            }
        }
    }

    @Override
    public UserDao getUserDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
                return userDao;
            }
        }
    }
}
