/*
 * Migration step for the versions given to its constructor; it runs no SQL on the database it
 * receives. It only logs, then asks UpdateDatabaseIntentService to start a migration, passing 5
 * and 6.
 */
package response.to.anti.islam.android.db;

import androidx.room.a.a_2;

import b.o.a.b_2;

import response.to.anti.islam.android.AppApplication;
import response.to.anti.islam.android.service.UpdateDatabaseIntentService;

final class Migration1To2 extends a_2 {
    Migration1To2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(b_2 database) {
        logging.Log.d("Migration for 1 to 2");
        UpdateDatabaseIntentService.startMigration(AppApplication.getInstance(), 5, 6);
    }
}
