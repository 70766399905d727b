/*
 * Supplies the home screen's seven tabs to a ViewPager. All fragments are built once in the
 * constructor, in a fixed order, and each carries its title under the "title" argument key.
 * getPageTitle reads that key back, and setupTabIcons sets icons by the same positions, so the
 * list order and the icon indexes must change together. getCount and getItem serve the prebuilt
 * list, so paging never creates new fragments here.
 */
package response.to.anti.islam.android.pager.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentPagerAdapter;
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

public class TabPagerAdapter extends FragmentPagerAdapter implements TabMarker {

    private List<Fragment> fragments;
    private Context context;

    public TabPagerAdapter(FragmentManager fragmentManager, Context context) {
        // With this behaviour only the visible tab's fragment is resumed; the others stay at most
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        // Needs context set first, because every title is read from string resources.
        populateFragments();
    }

    private void populateFragments() {
        fragments = new ArrayList<>();
        String title;
        Bundle bundle;
        title = context.getString(R.string.category);
        Fragment categoriesFragment = new CategoriesFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        categoriesFragment.setArguments(bundle);
        fragments.add(categoriesFragment);

        title = context.getString(R.string.featured_posts);
        Fragment featuredPostFragment = new FeaturedPostsFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        featuredPostFragment.setArguments(bundle);
        fragments.add(featuredPostFragment);

        // AuthorsFragment builds its own argument bundle, under the same "title" key that
        // getPageTitle reads.
        AuthorsFragment authorsFragment = AuthorsFragment.newInstance(context.getString(R.string.authors));
        fragments.add(authorsFragment);

        title = context.getString(R.string.latest_posts);
        Fragment latestPostsFragment = new LatestPostsFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        latestPostsFragment.setArguments(bundle);
        fragments.add(latestPostsFragment);

        title = context.getString(R.string.popular_posts);
        Fragment popularPostsFragment = new PopularPostsFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        popularPostsFragment.setArguments(bundle);
        fragments.add(popularPostsFragment);

        title = context.getString(R.string.all_posts);
        Fragment allPostsFragment = new AllPostsFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        allPostsFragment.setArguments(bundle);
        fragments.add(allPostsFragment);

        title = context.getString(R.string.bookmarks);
        Fragment bookmarksFragment = new BookmarksFragment();
        bundle = new Bundle();
        bundle.putString("title", title);
        bookmarksFragment.setArguments(bundle);
        fragments.add(bookmarksFragment);
    }


    @Override
    public int getCount() {
        // Fixed at seven once constructed, since nothing adds or removes fragments afterwards.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Relies on every fragment having been given arguments with a "title" entry in
        // populateFragments.
        return fragments.get(position).getArguments().getString("title");
    }

    /**
     * Must run after the TabLayout holds all seven tabs, because getTabAt returns null for a
     * missing index. Index 2 is the authors tab, matching its position in populateFragments.
     */
    public void setupTabIcons(TabLayout tabLayout) {
        tabLayout.getTabAt(0).setIcon(R.drawable.categories);
        tabLayout.getTabAt(1).setIcon(R.drawable.featured_posts);
        tabLayout.getTabAt(2).setIcon(R.drawable.writers);
        tabLayout.getTabAt(3).setIcon(R.drawable.latest_posts);
        tabLayout.getTabAt(4).setIcon(R.drawable.popular_posts);
        tabLayout.getTabAt(5).setIcon(R.drawable.all_posts);
        tabLayout.getTabAt(6).setIcon(R.drawable.bookmark);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions come from getCount, which is fragments.size(), so the pager asks for 0 to 6.
        if (position > fragments.size()) {
            Log.d("position is higher than total available fragments");
            return null;
        }
        return fragments.get(position);
    }
}
