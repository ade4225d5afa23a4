// Stand-in for the HMS push Flutter plugin's BackgroundMessagingService: the renamed lambda body a.
package com.huawei.hms.flutter.push.backgroundmessaging;

import android.content.Intent;
import java.util.concurrent.CountDownLatch;

public class BackgroundMessagingService {
    public static void a(Intent intent, CountDownLatch latch) {}
}
