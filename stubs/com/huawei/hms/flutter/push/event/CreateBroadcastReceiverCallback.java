// Stand-in for the HMS push Flutter plugin's CreateBroadcastReceiverCallback: makes the receiver behind an event channel.
package com.huawei.hms.flutter.push.event;

import android.content.BroadcastReceiver;

import io.flutter.plugin.common.EventChannel;

public interface CreateBroadcastReceiverCallback {
    BroadcastReceiver createBroadcastReceiver(EventChannel.EventSink eventSink);
}
