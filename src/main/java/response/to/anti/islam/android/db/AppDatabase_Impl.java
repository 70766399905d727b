package response.to.anti.islam.android.db;

import androidx.room.i_2;
import androidx.room.w;

import java.util.HashMap;
import java.util.Set;

import response.to.anti.islam.android.data.BookmarkDao;
import response.to.anti.islam.android.data.BookmarkDaoImpl;
import response.to.anti.islam.android.data.CategoryDao;
import response.to.anti.islam.android.data.CategoryDaoImpl;
import response.to.anti.islam.android.data.CategoryDaoImpl2;
import response.to.anti.islam.android.data.FeaturedPostDao;
import response.to.anti.islam.android.data.FeaturedPostDaoImpl;
import response.to.anti.islam.android.data.GeneralInfoDao;
import response.to.anti.islam.android.data.GeneralInfoDaoImpl;
import response.to.anti.islam.android.data.PostDao;
import response.to.anti.islam.android.data.PostDao2;
import response.to.anti.islam.android.data.PostDaoImpl;
import response.to.anti.islam.android.data.UserDao;
import response.to.anti.islam.android.data.UserDaoImpl;

/**
 * Each DAO is built lazily, once per database instance. Field names don't follow their types, so
 * go by the type: featuredPostDao holds the BookmarkDao and bookmarkDao holds the PostDao2.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile GeneralInfoDao userDao;

    private volatile UserDao generalDao;

    private volatile PostDao postDao;

    private volatile BookmarkDao featuredPostDao;

    private volatile FeaturedPostDao categoryDao;

    private volatile CategoryDao postCategoryDao;

    private volatile PostDao2 bookmarkDao;

    @Override
    protected b.o.a.c_2 a(androidx.room.a_2 configuration) {
        // The first hash must be the same string that SchemaCallback writes into
        // room_master_table. The callback is built with version 1.
        final w _openCallback = new w(configuration, new SchemaCallback(this, 1),
                "51c5e5b9684e0fdbdeee028c40188681", "ad7a70530d23d1642d40cb0fac25b93c");
        final b.o.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.o.a.c_2.b_2.a(configuration.b);
        _sqliteConfigBuilder.a(configuration.c);
        _sqliteConfigBuilder.a(_openCallback);
        final b.o.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final b.o.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected i_2 c() {
        // PostFts maps to posts because, with content=`posts`, it keeps no text of its own. The
        // table list must cover every table that SchemaCallback creates.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
        _shadowTablesMap.put("PostFts", "posts");
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new i_2(this, _shadowTablesMap, _viewTables, "users","categories","posts","featured_posts","PostFts","post_category","general","Bookmark");
    }

    @Override
    public BookmarkDao getCategoryDao() {
        // The volatile read skips the lock once the DAO is set. The second check inside the lock
        // stops two threads from each building one. Every getter below follows this pattern.
        if (featuredPostDao != null) {
            return featuredPostDao;
        } else {
            synchronized(this) {
                if(featuredPostDao == null) {
                    featuredPostDao = new BookmarkDaoImpl(this);
                }
                return featuredPostDao;
            }
        }
    }

    @Override
    public CategoryDao getUserDao() {
        if (postCategoryDao != null) {
            return postCategoryDao;
        } else {
            synchronized(this) {
                if(postCategoryDao == null) {
                    postCategoryDao = new CategoryDaoImpl2(this);
                }
                return postCategoryDao;
            }
        }
    }

    @Override
    public FeaturedPostDao getPostDao() {
        if (categoryDao != null) {
            return categoryDao;
        } else {
            synchronized(this) {
                if(categoryDao == null) {
                    categoryDao = new FeaturedPostDaoImpl(this);
                }
                return categoryDao;
            }
        }
    }

    @Override
    public GeneralInfoDao getFeaturedPostDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new GeneralInfoDaoImpl(this);
                }
                return userDao;
            }
        }
    }

    @Override
    public PostDao2 getBookmarkDao() {
        if (bookmarkDao != null) {
            return bookmarkDao;
        } else {
            synchronized(this) {
                if(bookmarkDao == null) {
                    // The PostDao2 returned here is a CategoryDaoImpl.
                    bookmarkDao = new CategoryDaoImpl(this);
                }
                return bookmarkDao;
            }
        }
    }

    @Override
    public PostDao getPostCategoryDao() {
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
    public UserDao getGeneralDao() {
        if (generalDao != null) {
            return generalDao;
        } else {
            synchronized(this) {
                if(generalDao == null) {
                    generalDao = new UserDaoImpl(this);
                }
                return generalDao;
            }
        }
    }
}
