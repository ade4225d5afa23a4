// Stand-in for the HMS push Flutter plugin's FlutterHmsProfile: the renamed failure body f.
package com.huawei.hms.flutter.push.hms;

public class FlutterHmsProfile {
    public static void f(FlutterHmsProfile profile, Object result, Exception exception) {}
}
