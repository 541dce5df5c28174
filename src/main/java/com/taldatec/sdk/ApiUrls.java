/*
 * Picks the base URL and encryption endpoint once, in a static block at class load, from
 * Envirenment.envirenment. Later changes to that field leave them as they are.
 */
package com.taldatec.sdk;

public class ApiUrls {
    public static String baseUrl,encryptionUrl;
    static {
        String str = "req?method=MOBO_PLUS_KB_ENCRYPTION_GET";
        switch (Envirenment.envirenment){
            case Product://生产url
                baseUrl = "https://pay.example:443/";
                // Here the method query follows the base directly instead of the str path.
                encryptionUrl = baseUrl+"?method=MOBO_PLUS_KB_ENCRYPTION_GET";
                break;
            case test_inside://内部测试
                baseUrl = "http://192.168.20.212:7008/";
                encryptionUrl = baseUrl+str;
                break;
            case Uat://uat
                baseUrl = "https://192.168.31.35:8443/cashier/";
                encryptionUrl = baseUrl+str;
                break;
        }
    }

}
