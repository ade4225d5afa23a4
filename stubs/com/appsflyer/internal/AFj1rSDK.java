// Stand-in for an AppsFlyer SDK internal class (shrunk name): the lambda body c.
package com.appsflyer.internal;

public class AFj1rSDK {
    public static void c(AFj1rSDK target, Runnable runnable) {}
}
