/*
 * Refreshes the cached more games page on its own thread. It downloads the archive, compares its
 * md5 with the activity's cached hash, and on a change unpacks every entry into the activity's
 * cache directory. The md5 file is written only after all entries, so an unpack that fails part
 * way keeps the old hash and the next run tries again.
 */
package com.hg.android.mg;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches the zipped more games page. When its md5 differs from the cached one, it is unpacked
 * into the cache directory and its md5 stored, so the next start shows it.
 */
public class ZipDownloadThread extends Thread {

    private final MoreGamesWebActivity activity;
    private final String url;

    public ZipDownloadThread(MoreGamesWebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        byte[] data = MoreGamesWebActivity.download(url);
        // A failed download returns null and leaves the current cache untouched.
        if (data == null) {
            return;
        }
        String hash = MoreGamesWebActivity.md5Hex(data);
        // An equal md5 means the unpacked files already match, so nothing is rewritten.
        if (hash.equals(activity.getCachedHash())) {
            return;
        }
        File dir = activity.getMoreGamesCacheDir();
        byte[] buffer = new byte[4096];
        try {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An entry's folders may not have come as entries of their own, so each file's
                // parent directories are made first.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // read returns -1 at the end of the current entry, which ends this loop before the
                // next getNextEntry.
                for (int count; (count = zip.read(buffer)) > 0;) {
                    out.write(buffer, 0, count);
                }
                out.close();
            }
            zip.close();
            FileOutputStream out = new FileOutputStream(new File(dir, "md5"));
            out.write(hash.getBytes());
            out.close();
        } catch (IOException ex) {
            Log.e(MoreGamesWebActivity.TAG, "unpack " + url, ex);
        }
    }
}
