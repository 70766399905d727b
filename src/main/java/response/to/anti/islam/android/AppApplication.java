/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * that.
 */
package response.to.anti.islam.android;

import android.app.Application;

public class AppApplication extends Application {

  private static AppApplication instance;

  public static AppApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }

}
