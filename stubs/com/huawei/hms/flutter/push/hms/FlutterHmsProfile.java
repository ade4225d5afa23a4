// Stand-in for the HMS push Flutter plugin's FlutterHmsProfile: the renamed failure body f, which answers the
// method call with the exception as an error.
package com.huawei.hms.flutter.push.hms;

import io.flutter.plugin.common.MethodChannel;

public class FlutterHmsProfile {
    public static void f(FlutterHmsProfile profile, Object result, Exception exception) {
        ((MethodChannel.Result) result).error(exception.getClass().getSimpleName(), exception.getMessage(), null);
    }
}
