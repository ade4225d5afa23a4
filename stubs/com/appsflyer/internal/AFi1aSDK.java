// Stand-in for an AppsFlyer SDK internal class (shrunk name): the lambda body a.
package com.appsflyer.internal;

import android.content.Context;

public class AFi1aSDK {
    public static void a(AFi1aSDK installer, Context context) {}
}
