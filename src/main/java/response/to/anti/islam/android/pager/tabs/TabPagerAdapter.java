package response.to.anti.islam.android.pager.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.B;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import logging.Log;
import response.to.anti.islam.R;
import response.to.anti.islam.android.ui.home.AllPostsFragment;
import response.to.anti.islam.android.ui.home.AuthorsFragment;
import response.to.anti.islam.android.ui.home.BookmarksFragment;
import response.to.anti.islam.android.ui.home.CategoriesFragment;
import response.to.anti.islam.android.ui.home.FeaturedPostsFragment;
import response.to.anti.islam.android.ui.home.LatestPostsFragment;
import response.to.anti.islam.android.ui.home.PopularPostsFragment;

public class TabPagerAdapter extends B implements TabMarker {

    private List<Fragment> fragments;
    private Context context;

    public TabPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, 1);
        this.context = context;
        // context must be assigned first, because populating reads every tab title from string
        // resources.
        populateFragments();
    }

    /**
     * List order is the tab order: categories, featured, authors, latest, popular, all posts,
     * bookmarks. Each fragment gets a bundle holding its title under the "title" key.
     */
    private void populateFragments() {
        fragments = new ArrayList<>();
        String title;
        Bundle bundle;
        title = context.getString(R.string.category);
        Fragment categoriesFragment = new CategoriesFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        categoriesFragment.m(bundle);
        fragments.add(categoriesFragment);

        title = context.getString(R.string.featured_posts);
        Fragment featuredPostFragment = new FeaturedPostsFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        featuredPostFragment.m(bundle);
        fragments.add(featuredPostFragment);

        // The authors tab builds its bundle in newInstance, using the same "title" key.
        AuthorsFragment authorsFragment = AuthorsFragment.newInstance(context.getString(R.string.authors));
        fragments.add(authorsFragment);

        title = context.getString(R.string.latest_posts);
        Fragment latestPostsFragment = new LatestPostsFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        latestPostsFragment.m(bundle);
        fragments.add(latestPostsFragment);

        title = context.getString(R.string.popular_posts);
        Fragment popularPostsFragment = new PopularPostsFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        popularPostsFragment.m(bundle);
        fragments.add(popularPostsFragment);

        title = context.getString(R.string.all_posts);
        Fragment allPostsFragment = new AllPostsFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        allPostsFragment.m(bundle);
        fragments.add(allPostsFragment);

        title = context.getString(R.string.bookmarks);
        Fragment bookmarksFragment = new BookmarksFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        bookmarksFragment.m(bundle);
        fragments.add(bookmarksFragment);
    }


    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public CharSequence a(int position) {
        // Relies on every tab fragment having been created with a "title" entry.
        return fragments.get(position).k().getString("title");
    }

    /**
     * Icons are picked by hard-coded index 0 to 6, so this must be updated whenever
     * populateFragments changes its order or count.
     */
    public void setupTabIcons(TabLayout tabLayout) {
        tabLayout.b(0).b(R.drawable.latest_posts);
        tabLayout.b(1).b(R.drawable.featured_posts);
        tabLayout.b(2).b(R.drawable.popular_posts);
        tabLayout.b(3).b(R.drawable.categories);
        tabLayout.b(4).b(R.drawable.all_posts);
        tabLayout.b(5).b(R.drawable.bookmark);
        tabLayout.b(6).b(R.drawable.writers);
    }

    @Override
    public Fragment c(int position) {
        if (position > fragments.size()) {
            Log.debug("position is higher than total available fragments");
            return null;
        }
        return fragments.get(position);
    }
}
