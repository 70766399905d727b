/*
 * Runs the tabbed home screen, its options menu and the manual data update check. onStart binds
 * the FetchFirebaseRemoteConfigs service through one shared connection and onStop unbinds it and
 * clears serviceBound. The update check menu item works only while serviceBound is true: it shows
 * a loading dialog that cannot be cancelled and registers this activity as a listener, and
 * onComplete later hides the dialog and reports the result. onDataUpdateComplete shows the pager
 * again, hides the update layout and refreshes the view model and the bookmarks tab. Search opens
 * a dialog anchored at the toolbar icon and sends the chosen terms to PostSearchResultActivity.
 */
package response.to.anti.islam.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import logging.Log;
import response.to.anti.islam.R;
import response.to.anti.islam.android.debug.AppActions;
import response.to.anti.islam.android.debug.NetworkChecker;
import response.to.anti.islam.android.debug.ToolbarUtils;
import response.to.anti.islam.android.ui.search.SearchDialogFragment;
import response.to.anti.islam.android.ui.home.BookmarksFragment;
import response.to.anti.islam.android.service.FetchFirebaseRemoteConfigs;
import response.to.anti.islam.android.service.callback.CompletionListener;
import response.to.anti.islam.android.service.callback.ListenerRegistry;
import response.to.anti.islam.android.pager.tabs.TabPagerAdapter;
import response.to.anti.islam.android.viewmodel.HomeViewModel;

public class MainActivity extends BaseUpdateActivity implements CompletionListener{

    private ViewPager viewPager;
    private LinearLayout dbUpdateLayout;
    private SearchDialogFragment searchDialog;
    private TabPagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private HomeViewModel viewModel;
    private AlertDialog loadingDialog;

    private TextView siteUrlView;
    /**
     * Within this class dataUpdateService is never assigned and serviceBound is only reset to
     * false, so the service reference is read only while serviceBound is true.
     */
    ListenerRegistry dataUpdateService;
    boolean serviceBound = false;

    /**
     * One instance serves every bindService call in onStart and unbindService call in onStop,
     * because Android requires the same connection object for both calls.
     */
    private ServiceConnection serviceConnection = new MainServiceConnection(this);

    /**
     * Builds the "checking for updates" dialog from the loading layout. setCancelable(false) means
     * the back key cannot close it, so it stays open until hideLoadingDialog or onDestroy
     * dismisses it.
     */
    private AlertDialog createUpdateCheckDialog() {
        Log.v("createLoadingImage");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout progressBarView = (LinearLayout)inflater.inflate(R.layout.layout_loading_dialog,
                null);
        TextView messageView = progressBarView.findViewById(R.id.loadingText);
        messageView.setText(R.string.database_update_checking);
        builder.setView(progressBarView);
        return builder.create();
    }

    /**
     * The adapter is attached before setupWithViewPager so the tabs are built from its pages, and
     * icons are applied only after those tabs exist.
     */
    private void setupPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter.setupTabIcons(tabLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewPager);
        siteUrlView = findViewById(R.id.site_url_tv);
        siteUrlView.setOnClickListener(view -> openWebsite());

        dbUpdateLayout = findViewById(R.id.layoutDbUpdate);

        tabLayout = findViewById(R.id.tabLayout);
        // The view model is scoped to this activity, so it survives configuration changes and is
        // the same instance that onDatabaseUpdateComplete reloads.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        setupPager();

        // Subscriptions run on every onCreate; their outcome is only logged and never changes what
        // the screen shows.
        subscribeToTopic("app-update");
        subscribeToTopic("data-update");

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            Snackbar snackbar = Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                    .setAction("Action", null);
            snackbar.show();
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before destruction keeps its window from leaking when the activity
        // goes away while a check is running.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        if (id == R.id.action_data_update_check) {
            // While unbound, the check falls back to a toast instead of touching
            // dataUpdateService.
            if(serviceBound) {
                showLoadingDialog();
                dataUpdateService.registerListener(this);
            } else {
                Toast.makeText(this, "Service not available", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (id == R.id.action_share) {
            AppActions.INSTANCE.shareApp(this);
            return true;
        }

        if (id == R.id.action_search) {
            // Search is ignored while the pager is hidden during a data update. If the toolbar
            // icon cannot be located, the dialog is anchored at (0, 0).
            if (viewPager.getVisibility() == View.GONE) {
                return true;
            }
            Point point = ToolbarUtils.findMenuItemPosition(toolbar, R.id.action_search);
            showSearchDialog(point == null ? new Point(0, 0) : point);
            return true;
        }
        if (id == R.id.action_view_site) {
            openWebsite();
            return true;
        }
        if (id == R.id.action_disclaimer) {
            openDisclaimer();
            return true;
        }
        if (id == R.id.action_about_us) {
            openAboutUs();
            return true;
        }
        if (id == R.id.action_rate_us) {
            AppActions.INSTANCE.openStoreListing(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v("onStart");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs on every start, before the service is bound.
        AppActions.INSTANCE.markVersionInstalled(prefs.edit());

        Intent intent = new Intent(this, FetchFirebaseRemoteConfigs.class);
        // BIND_AUTO_CREATE starts the service if it is not running, so each start creates a
        // binding that onStop must release.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v("onStop");
        unbindService(serviceConnection);
        // Clearing the flag makes the update check show the toast instead of using a service that
        // is no longer bound.
        serviceBound = false;
    }

    private void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        Log.v("Subscribed for topic " + topic);
                    } else {
                        Log.d("Failed to subscribe to topic " + topic);
                    }
                });
    }

    private void showSearchDialog(Point point) {
        // A new dialog is created only when none is showing, so repeated taps do not stack
        // dialogs. Showing is posted 100 ms later on the main thread.
        if (!isDialogShowing(searchDialog)) {
            searchDialog = SearchDialogFragment.newInstance(point);
            searchDialog.setListener(this::openSearchResults);

            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                searchDialog.show(getSupportFragmentManager(), searchDialog.getClass().getSimpleName());
            }, 100);
        }
    }

    /**
     * Returns true only when the fragment exists, owns a Dialog, that Dialog is showing and the
     * fragment is not hidden; any other case counts as not showing.
     */
    private boolean isDialogShowing(DialogFragment dialog) {

        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() || dialog.isHidden()) {
            return false;
        } else {
            return true;
        }
    }

    private void openSearchResults(ArrayList<String> searchTerms){
        Intent intent = new Intent(this, PostSearchResultActivity.class);
        // PostSearchResultActivity reads the terms as a string list under the "search_key" extra.
        intent.putStringArrayListExtra("search_key", searchTerms);
        startActivity(intent);
    }

    private void openAboutUs() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    private void openDisclaimer() {
        Intent intent = new Intent(this, DisclaimerActivity.class);
        startActivity(intent);
    }



    private void openWebsite() {
        Uri address = Uri.parse("https://website.example");
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, address);
        // Checking resolveActivity first avoids an ActivityNotFoundException when no app can open
        // the link, and shows a toast in that case.
        if (openLinkIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(openLinkIntent);
        } else {
            Toast toast = Toast.makeText(this, "No App Found to load url", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // Dialog related code

    private void showLoadingDialog() {
        // Guards against opening a second loading dialog while one is already on screen, for
        // example after a repeated menu tap.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Log.v("loadingDataUpdateCheck Already showing, returning ");
            return;
        }
        loadingDialog = createUpdateCheckDialog();
        loadingDialog.show();
    }

    @Override
    public void onDataUpdateComplete() {
        // The base class handles the update first, then this screen refreshes its own views.
        super.onDataUpdateComplete();
        onDatabaseUpdateComplete();

    }

    private void onDatabaseUpdateComplete() {
        Log.i("Database update Complete");
        viewPager.setVisibility(View.VISIBLE);
        dbUpdateLayout.setVisibility(View.GONE);
        viewModel.reloadData();

        // Position 2 is taken to be the bookmarks tab. The instanceof check and isAdded keep
        // forceUpdate from running on a different fragment or one that is not attached.
        Fragment fragment = pagerAdapter.getItem(2);
        if (fragment != null && fragment instanceof BookmarksFragment) {
            BookmarksFragment bookmarkFragment = (BookmarksFragment) fragment;
            if (bookmarkFragment.isAdded()) {
                bookmarkFragment.forceUpdate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the pager is hidden, so the activity cannot be left during a
        // data update.
        if (viewPager.getVisibility() == View.GONE) {
            return;
        }
        super.onBackPressed();
    }

    private void hideLoadingDialog() {
        Log.v("hideDataUpdateLoadingImage");
        // The dialog reference is kept after dismissal; showLoadingDialog checks isShowing, not
        // null, before building a new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        } else {
            Log.v("DataUpdateLoading is null");
        }
    }

    /**
     * A false result shows an error dialog only when the device is offline; a false result while
     * online just closes the loading dialog. A true result passes the default preferences to
     * checkForUpdates with true.
     */
    @Override
    public void onComplete(boolean result) {
        hideLoadingDialog();
        if(!result) {
            if(!NetworkChecker.INSTANCE.isOnline(this)) {

                String reason = getString(R.string.internet_failed);
                AlertDialog errorDialog = AppActions.INSTANCE.createErrorDialog(this,
                        getString(R.string.download_failed), reason);
                errorDialog.show();
            }
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            checkForUpdates(prefs, true);
        }
    }
}
