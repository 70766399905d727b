/*
 * Runs the app's Android side under Robolectric the way a device would. A fresh remote-config
 * service's binder is registered so bindService succeeds, then MainActivity goes through a full
 * setup. After that, settle alternates between draining the main looper and running every service
 * the app has queued. Queued intents are grouped by target class. Each class gets one new service
 * instance that handles its intents in start order and is then destroyed. Intents started while a
 * batch runs wait for the next call, which is why settle loops.
 */
package response.to.anti.islam.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import response.to.anti.islam.android.activity.MainActivity;
import response.to.anti.islam.android.service.FetchFirebaseRemoteConfigs;

/**
 * The host's part that Robolectric leaves out, shared by the start and the tests: it runs the
 * services the app starts (one instance per service while it has intents queued, each IntentService
 * intent handled in order, then destroyed, as Android does) and answers bindService with the
 * running FetchFirebaseRemoteConfigs' binder.
 */
public final class Host {
    private Host() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets bindService reach the remote-config service, as Android would start it on bind. */
    public static void offerBoundServices() {
        // create() runs the service's onCreate. Its binder is taken once here, so every bind until
        // the next call gets this instance's binder.
        ServiceController<FetchFirebaseRemoteConfigs> bound =
                Robolectric.buildService(FetchFirebaseRemoteConfigs.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FetchFirebaseRemoteConfigs.class), bound.get().onBind(new Intent()));
    }

    /** Launches MainActivity as the launcher does, and lets what it starts run and settle. */
    public static ActivityController<MainActivity> launchMain() throws Exception {
        // Must come before setup(), because the binder has to be registered by the time
        // MainActivity is created and started.
        offerBoundServices();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    /** Runs every service intent queued so far; returns how many ran. */
    public static int runStartedServices() throws Exception {
        // The whole queue is drained before anything runs, so intents started by the services
        // below are left for the next call. LinkedHashMap keeps classes in the order they were
        // first started.
        Map<String, List<Intent>> queued = new LinkedHashMap<>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            // Each queued intent must name its component, because its class name is the grouping
            // key.
            queued.computeIfAbsent(next.getComponent().getClassName(), k -> new ArrayList<>()).add(next);
        }
        int ran = 0;
        for (Map.Entry<String, List<Intent>> entry : queued.entrySet()) {
            Class<? extends Service> type = Class.forName(entry.getKey()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
            // startId counts 1, 2, 3 per service instance, as onStartCommand would receive it.
            int startId = 0;
            for (Intent intent : entry.getValue()) {
                // IntentService intents go straight to onHandleIntent on this thread, so the work
                // is done when the call returns.
                if (controller.get() instanceof IntentService) {
                    handle((IntentService) controller.get(), intent);
                } else {
                    controller.withIntent(intent).startCommand(0, ++startId);
                }
                ran++;
            }
            controller.destroy();
        }
        return ran;
    }

    /** IntentService's worker step: onHandleIntent for one intent. */
    public static void handle(IntentService service, Intent intent) throws Exception {
        // Looked up on IntentService, where onHandleIntent is declared protected. invoke still
        // dispatches to the subclass override, and anything it throws arrives wrapped in
        // InvocationTargetException.
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, intent);
    }

    /**
     * Lets the app settle: runs the main looper and the started services until neither has had
     * anything to do for a while (background RxJava and LiveData work lands on the main looper).
     */
    public static void settle() throws Exception {
        int quiet = 0;
        // Stops after 10 rounds in a row with no service run, or after 400 rounds at most. For
        // example, if services run in rounds 0 and 1, rounds 2 to 11 are quiet and the loop ends
        // having slept about 200 ms.
        for (int round = 0; round < 400 && quiet < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (runStartedServices() > 0) {
                quiet = 0;
            } else {
                quiet++;
                // The pause gives background threads time to post their results to the main
                // looper. Only quiet rounds sleep.
                Thread.sleep(20);
            }
        }
        // Runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
