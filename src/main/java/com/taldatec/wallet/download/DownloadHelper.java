/*
 * Wraps a DownloadManager to read one integer column of a single download by id, here the download
 * status. Each call builds a fresh query filtered to that id, reads the first matching row and
 * closes the cursor.
 */
package com.taldatec.wallet.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

public class DownloadHelper {
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private static boolean sInitialized = false;
    private static boolean sChecked = false;
    private static Method sSetFilterMethod = null;
    private static Method sQueryMethod = null;

    private DownloadManager downloadManager;

    public DownloadHelper(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * Returns -1 when the query yields no cursor or no row, so callers must treat -1 as an unknown
     * or removed download, not as a status value.
     */
    private int queryIntColumn(long id, String columnName) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        int status = -1;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(columnName));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * 获取下载任务的下载状态
     */
    public int getStatus(long id) {
        return queryIntColumn(id, DownloadManager.COLUMN_STATUS);
    }

}
