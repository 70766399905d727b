/*
 * Groups app-wide helpers on one enum instance: appending debug text to a file in external
 * storage, launching share and store Intents, writing a fixed version code into preferences, and
 * building a simple error dialog. The methods do not call each other. The only state is the debug
 * flag that gates writeLog, and each Intent-based method first checks that some activity can
 * handle the Intent, showing a Toast when none can.
 */
package response.to.anti.islam.android.debug;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import logging.Log;

import response.to.anti.islam.R;
import response.to.anti.islam.android.AppApplication;

/**
* App-wide actions such as sharing, opening the store listing and writing debug logs.
*/
public enum AppActions {INSTANCE;

    /**
     * Gates writeLog; it starts false and is private to this enum, so logging only proceeds while
     * it is true.
     */
    private boolean debugEnabled = false;

    public void writeLog(String content) {
        if(!debugEnabled) return;
        ContextWrapper cw = AppApplication.getInstance();

        File logFile;
        // From KitKat on, the log goes into the app's own external files Documents directory;
        // older versions use a Documents folder under the external storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            logFile = new File(cw.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "workManager.txt");
        } else {
            logFile = new File(Environment.getExternalStorageDirectory() + "/Documents", "workManager.txt");
        }
        if(logFile.exists()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                logFile = new File(cw.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "workManager.txt");
            } else {
                logFile = new File(Environment.getExternalStorageDirectory() + "/Documents", "workManager.txt");
            }
        }

        Log.v("Trying to create log file " + logFile.getPath());
        FileWriter out = null;

        try {
            // createNewFile does nothing when the file already exists, so earlier entries are
            // kept.
            logFile.createNewFile();
            // The true flag opens the file in append mode, so two calls with "a" and "b" leave
            // "a\n\nb\n\n" in the file.
            out = new FileWriter(logFile, true);
            out.write(content + "\n\n");
            Log.v("Successfully write to  log file " + logFile.getPath());
        } catch (Exception e) {
            // write failures are ignored
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void shareApp(Context context) {
        String shareSubject = context.getString(R.string.app_name);

        String shareBody = shareSubject + "\n" + context.getString(R.string.app_share_info) +
                "\nhttps://play.google.com/store/apps/details?id=response.to.anti.islam" + "\n\n";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // resolveActivity returns null when no installed app accepts the Intent, so the chooser is
        // only started when something can handle it.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.select_one)));
        } else {
            Toast.makeText(context, "Device can't find any sharing app", Toast.LENGTH_SHORT).show();
        }
    }

    public void openStoreListing(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=response.to.anti.islam"));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "No App Found to load url", Toast.LENGTH_SHORT).show();
        }

    }


    public void markVersionInstalled(SharedPreferences.Editor editor) {
        // Writes the fixed code through the caller's editor; apply also saves any other edits
        // already pending in that editor and returns without waiting for the disk write.
        editor.putInt("pref_last_installed_app_version_code", 1000000018);
        editor.apply();
    }


    public AlertDialog createErrorDialog(Context context, String title, String message) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);

        // A null message falls back to the data_update_error string resource; an empty string is
        // shown as is.
        dialogBuilder.setMessage(message == null ? context.getString(R.string.data_update_error) : message);
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        return dialogBuilder.create();
    }
}
