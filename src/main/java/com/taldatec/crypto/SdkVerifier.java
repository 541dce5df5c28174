/*
 * Static holder for the app credentials and a native OpenSSL module. init stores both values,
 * creates the module and at once calls Verify with them, so the getters return null until init
 * runs.
 */
package com.taldatec.crypto;

import mobo.ndk.MOpensslmodule;

public class SdkVerifier {
    private static String appId;
    private static String appSecret;
    private static MOpensslmodule opensslModule;

    public static String getAppId() {
        return appId;
    }

    public static void init(String appId, String appSecret) {
        SdkVerifier.appId = appId;
        SdkVerifier.appSecret = appSecret;
        opensslModule = new MOpensslmodule();
        opensslModule.Verify("md5", "1.0.0", "1", SdkVerifier.getAppId(), SdkVerifier.getAppSecret());
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static MOpensslmodule getOpensslModule(){
        return opensslModule;
    }
}
