// Stand-in for the HMS push Flutter plugin's FlutterHmsInstanceId: the renamed lambda body f.
package com.huawei.hms.flutter.push.hms;

public class FlutterHmsInstanceId {
    public static void f(FlutterHmsInstanceId instanceId, String token) {}
}
