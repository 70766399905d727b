/*
 * Empties every table whose name contains PostFts. It reads all table names from sqlite_master,
 * collects the matching ones, then issues one DELETE per collected table. Any exception ends the
 * run and is only logged as a warning, so callers of delete() never see it.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.room.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Log;
import response.to.anti.islam.android.AppApplication;
import response.to.anti.islam.android.db.AppDatabase;
import response.to.anti.islam.android.db.Deletable;

public class FtsTableCleaner implements Deletable {

    @Override
    public void delete() {
        final u dbHandler = AppDatabase.getInstance(AppApplication.getInstance());
        List<String> ftsTables = new ArrayList<>();
        try {
            String sqliteMasterTable = "SELECT name FROM sqlite_master WHERE type='table'";
            // No bind arguments are passed. A null cursor leaves the list empty, so nothing is
            // deleted.
            Cursor cursor = dbHandler.a(sqliteMasterTable, new Object[]{});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        // This is a substring match, so both PostFts and a table named, say,
                        // PostFts_content would be collected.
                        if(name.contains("PostFts")){
                            ftsTables.add(name);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            Log.d("Fts tables: " + Arrays.toString(ftsTables.toArray()));
            for (String ftsTable : ftsTables) {
                Log.i("Deleting from " + ftsTable);
                // The table name is concatenated into the SQL because SQLite cannot bind
                // identifiers as parameters.
                dbHandler.g().a().a("Delete From " + ftsTable);
            }
        } catch (Exception e) {
            // A failure on one table skips every table after it in the list.
            Log.w(e.getMessage());
        }
    }
}
