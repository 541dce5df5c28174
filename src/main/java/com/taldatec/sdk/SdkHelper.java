/*
 * Eager singleton for SDK-wide helpers: package info, the OpenSSL module used for network exchange
 * and fixed version strings. initOpenssl must run before any request, because the module stays
 * null until then.
 */
package com.taldatec.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.taldatec.crypto.SdkVerifier;

import mobo.ndk.MOpensslmodule;

public class SdkHelper {

    private static SdkHelper instance = new SdkHelper();

    private MOpensslmodule opensslModule;

    private SdkHelper() {
    }

    public static SdkHelper getInstance() {
        return instance;
    }

    public PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Null when the package is not found, since that exception is swallowed.
        return pi;
    }

    public void initOpenssl() {
        opensslModule = new MOpensslmodule();
        // Touching ApiUrls here also runs its static environment selection.
        SdkVerifier.init(ApiUrls.baseUrl, ApiUrls.encryptionUrl);
    }

    public MOpensslmodule getOpensslModule() {
        return opensslModule;
    }

    public String getAesKey() {
        return "12345678";
    }

    public String getProtocolVersion() {
        return "1";
    }

    public String getSdkVersion() {
        // The device API level as text, for example "28" on Android 9.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

}
