// Stand-in for HMS Core's HMSLog (not served): the info log call.
package com.huawei.hms.support.log;

public final class HMSLog {
    public static void i(String message, String tag) {}
}
