/*
 * Settings screen with a daily notification switch and rows for sharing the app and opening its
 * store listing. The switch starts checked only if the task named "onetimeTaskName" is already
 * scheduled. Turning it on cancels that task and schedules a new one delayed until evening;
 * turning it off only cancels. The share and rating rows go through onClick to AppActions.
 */
package response.to.anti.islam.android.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import response.to.anti.islam.R;
import response.to.anti.islam.android.debug.AppActions;
import response.to.anti.islam.android.workmanager.NotifyWorker;

public class SettingsActivity extends BaseUpdateActivity
    implements View.OnClickListener {

  private void setupToolbar() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  private void setupViews() {
    Switch dailyNotificationSwitch = findViewById(R.id.switchDailyNotification);
    TextView shareTextView = findViewById(R.id.textViewShare);
    TextView ratingTextView = findViewById(R.id.textViewRating);
    shareTextView.setOnClickListener(this);
    ratingTextView.setOnClickListener(this);
    // The switch is set before its listener is attached, so this initial state does not trigger a
    // cancel or reschedule.
    if (NotifyWorker.isTaskScheduled("onetimeTaskName")) {
      dailyNotificationSwitch.setChecked(true);
    } else {
      dailyNotificationSwitch.setChecked(false);
    }
    dailyNotificationSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (isChecked) {
        // Cancelling first means re-enabling does not leave an earlier task under that name
        // alongside the new one.
        NotifyWorker.cancelTask("onetimeTaskName");
        NotifyWorker.scheduleTask(NotifyWorker.getDelayUntilEvening());
      } else {
        NotifyWorker.cancelTask("onetimeTaskName");
      }
    });
  }

  private void shareApp() {
    AppActions.INSTANCE.shareApp(this);
  }

  /**
   * Clicks from any other view fall through and do nothing.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.textViewRating:
        AppActions.INSTANCE.openStoreListing(this);
        break;
      case R.id.textViewShare:
        shareApp();
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    setupToolbar();
    setupViews();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
