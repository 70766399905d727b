/*
 * Each constant overrides fetchPosts with a different AppRepository query. The repository is
 * looked up on every call, not when the enum loads, so a repository instance that has been
 * replaced is always the one used.
 */
package response.to.anti.islam.android.repository;

import io.reactivex.Single;

import java.util.List;

import response.to.anti.islam.android.model.ParcelableItem;

/**
 * The four post lists HomeViewModel loads; each fetches its own list through AppRepository.
 */
public enum PostType {
    ALL_POSTS {
        @Override
        public Single<List<ParcelableItem>> fetchPosts() {
            return AppRepository.getInstance().getPublishedPosts();
        }
    },
    FEATURED_POSTS {
        @Override
        public Single<List<ParcelableItem>> fetchPosts() {
            return AppRepository.getInstance().getFeaturedPosts();
        }
    },
    LATEST_POSTS {
        @Override
        public Single<List<ParcelableItem>> fetchPosts() {
            return AppRepository.getInstance().getLatestPosts();
        }
    },
    POPULAR_POSTS {
        @Override
        public Single<List<ParcelableItem>> fetchPosts() {
            return AppRepository.getInstance().getPopularPosts();
        }
    };

    /**
     * Abstract, so every constant must supply its own list query. Adding a list means adding a
     * constant with its override.
     */
    public abstract Single<List<ParcelableItem>> fetchPosts();
}
