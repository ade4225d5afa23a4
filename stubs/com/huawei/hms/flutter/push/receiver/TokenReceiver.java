// Stand-in for the HMS push Flutter plugin's TokenReceiver (HMS push service, not to be had here): a broadcast
// carrying a push token (extra "token") goes to the event sink as success; one carrying "token_error" as an error.
package com.huawei.hms.flutter.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.EventChannel;

public class TokenReceiver extends BroadcastReceiver {
    private final EventChannel.EventSink eventSink;

    public TokenReceiver(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String error = intent.getStringExtra("token_error");
        if (error != null) {
            eventSink.error("onTokenError", error, null);
        } else {
            eventSink.success(intent.getStringExtra("token"));
        }
    }
}
