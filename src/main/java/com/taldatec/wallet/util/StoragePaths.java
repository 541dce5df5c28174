/*
 * Holds the external storage root path and the wallet folder name.
 */
package com.taldatec.wallet.util;

import android.os.Environment;

public class StoragePaths {

    public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String walletDir = "/mobo_wallte/";

}
