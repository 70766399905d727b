// Stand-in for Room's invalidation tracker, under the name the generated database code calls
// (androidx.room.i_2): a(tables, callable) gives a LiveData that runs the callable off the main
// thread while observed, and again after each write through this runtime to one of those tables.
package androidx.room;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class i_2 {
    /** The table an INSERT, UPDATE or DELETE writes to. */
    private static final Pattern WRITTEN_TABLE = Pattern.compile(
            "^\\s*(?:insert(?:\\s+or\\s+\\w+)?\\s+into|update(?:\\s+or\\s+\\w+)?|delete\\s+from)\\s+`?(\\w+)",
            Pattern.CASE_INSENSITIVE);

    /** Tables written since observers were last told, lower case. */
    private final Set<String> written = new HashSet<>();

    private final Set<TrackingLiveData<?>> active = new CopyOnWriteArraySet<>();

    /**
     * Every table the callers observe through a shadow table (PostFts for posts) they also name
     * themselves, and they give no views, so neither map is kept.
     */
    public i_2(u database, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables,
            String... tableNames) {
    }

    /**
     * Room throws IllegalArgumentException for a table name it does not know; here any name is
     * accepted.
     */
    public <T> LiveData<T> a(String[] tableNames, Callable<T> computeFunction) {
        Set<String> tables = new HashSet<>();
        for (String name : tableNames) {
            tables.add(lower(name));
        }
        return new TrackingLiveData<>(tables, computeFunction);
    }

    /** Records the table the SQL writes to, if it is a write. */
    public void noteWrite(String sql) {
        Matcher matcher = WRITTEN_TABLE.matcher(sql);
        if (matcher.find()) {
            synchronized (written) {
                written.add(lower(matcher.group(1)));
            }
        }
    }

    /** Re-runs every observed LiveData that reads a table written since the last call. */
    public void dispatch() {
        final Set<String> tables;
        synchronized (written) {
            if (written.isEmpty()) {
                return;
            }
            tables = new HashSet<>(written);
            written.clear();
        }
        for (TrackingLiveData<?> liveData : active) {
            if (!Collections.disjoint(liveData.tables, tables)) {
                liveData.refresh();
            }
        }
    }

    private static String lower(String name) {
        return name.toLowerCase(Locale.US);
    }

    private final class TrackingLiveData<T> extends LiveData<T> {
        final Set<String> tables;

        private final Callable<T> computeFunction;

        /** A run is queued and not yet started; writes meanwhile need no run of their own. */
        private final AtomicBoolean queued = new AtomicBoolean();

        TrackingLiveData(Set<String> tables, Callable<T> computeFunction) {
            this.tables = tables;
            this.computeFunction = computeFunction;
        }

        @Override
        protected void onActive() {
            active.add(this);
            refresh();
        }

        @Override
        protected void onInactive() {
            active.remove(this);
        }

        void refresh() {
            if (queued.compareAndSet(false, true)) {
                ArchTaskExecutor.getInstance().executeOnDiskIO(this::compute);
            }
        }

        /** One run at a time, so values are posted in the order they were read. */
        private synchronized void compute() {
            queued.set(false);
            try {
                postValue(computeFunction.call());
            } catch (Exception e) {
                throw new RuntimeException("Exception while computing database live data for " + tables, e);
            }
        }
    }
}
