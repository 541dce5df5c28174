/*
 * Server environments, with a static field that picks which one ApiUrls uses.
 */
package com.taldatec.sdk;

public enum Envirenment {
    Product,
    Uat,
    test_inside;
    public static  Envirenment envirenment = Product;//设置环境
}
