/*
 * Unpacks ZIP archives from app assets, files on disk or an in-memory byte stream into a
 * destination directory. Each entry point wraps its source in a ZipInputStream and hands it to
 * extractEntries. That method walks the entries and calls writeEntry for each regular file, which
 * creates parent folders as needed. Directory entries are skipped, so folders come only from file
 * paths.
 */
package response.to.anti.islam.android.zip;

import android.content.Context;

import logging.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    private boolean extractEntries(ZipInputStream zipInputStream, String dest) throws IOException {
        // True only when both arguments were non-null and every entry was read; I/O errors are
        // thrown, not turned into false.
        boolean noException = false;
        if (zipInputStream != null && dest != null) {

            Log.d("Dest: " + dest);
            // The trailing separator makes the prefix check exact: with destination /data/out, a
            // resolved path /data/outside/x does not start with /data/out/ and is skipped.
            String destPrefix = new File(dest).getCanonicalPath() + File.separator;
            ZipEntry entry;

            while ((entry = zipInputStream.getNextEntry()) != null) {
                // The entry name is appended to the raw dest, not the canonical one, and this raw
                // path is the one that gets written.
                String path = dest + File.separator + entry.getName();

                if (entry.isDirectory()) {
                    continue;
                }

                // Skip entries whose names would resolve outside the destination directory
                if (!new File(path).getCanonicalPath().startsWith(destPrefix)) {
                    continue;
                }

                Log.i("extract File: " + entry.getName());
                writeEntry(zipInputStream, path);
                // Skipped entries are not closed here; the next getNextEntry call moves past them.
                zipInputStream.closeEntry();

            }
            noException = true;
        }
        return noException;
    }

    public boolean extractAssets(Context context, String assetsPath, String dest) throws IOException {
        boolean noException = false;

        if (context != null && assetsPath != null && dest != null) {

            Log.d("Dest dir: " + dest);

            // The asset stream is closed when extraction ends or throws; the ZipInputStream
            // wrapping it is not closed separately.
            try (final InputStream inputStream = context.getAssets().open(assetsPath);) {
                noException = extractEntries(new ZipInputStream(inputStream), dest);
            }
        }
        return noException;
    }

    /**
     * Archives are unpacked in list order, and the first IOException stops the rest. Each archive's
     * stream is closed. The boolean from extractEntries is not checked here.
     */
    public void extractFiles(final List<String> filePaths, final String dest) throws IOException {
        Log.d("Thread: " + Thread.currentThread().getName());
        if (filePaths != null && dest != null) {

            for (String filepath : filePaths) {

                try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(filepath))) {
                    extractEntries(zipInputStream, dest);
                }
            }

        } else {
            Log.w("File path or dest path is null. " + "Filepaths = " + filePaths + " dest path = " + dest);
        }
    }

    public boolean extractStream(final ByteArrayInputStream fileStream, final String dest) throws IOException {
        boolean noException = false;
        if (fileStream != null && dest != null) {
            Log.d("dest " + dest);
            noException = extractEntries(new ZipInputStream(fileStream), dest);
        } else {
            Log.w("File path or dest path is null. " + "Filepath = " + fileStream + " dest path = " + dest);
        }
        return noException;
    }

    private void writeEntry(final ZipInputStream zipInputStream, final String path) throws IOException {

        Log.d("Trying to extract in " + path);
        File file = new File(path);
        File parentFile = file.getParentFile();
        // The result of mkdirs is not checked; if the folders cannot be created, the
        // FileOutputStream below throws.
        parentFile.mkdirs();

        final int bufferSize = 4096;
        int data;

        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));) {
            byte[] bytes = new byte[bufferSize];

            // read returns bytes of the current entry only and -1 at that entry's end, so each
            // file gets exactly its own bytes, at most 4096 per pass.
            while ((data = zipInputStream.read(bytes)) != -1) {
                bufferedOutputStream.write(bytes, 0, data);
            }

            Log.d("Extracted in " + path);
        }
    }
}
