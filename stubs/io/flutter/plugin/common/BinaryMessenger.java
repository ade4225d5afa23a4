// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the Flutter engine can't be had here). It
// keeps one host handler per channel name and, in place of the Dart side, lets an example or a test play Dart:
// callFromDart calls a channel method and returns its Reply; setDartHandler receives the host's invokeMethod
// calls on a channel (without one, such calls are answered notImplemented, as Flutter does).
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> hostHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    void setHostHandler(String channel, MethodChannel.MethodCallHandler handler) {
        synchronized (this) {
            if (handler == null) {
                hostHandlers.remove(channel);
            } else {
                hostHandlers.put(channel, handler);
            }
        }
    }

    void sendToDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = dartHandlers.get(channel);
        }
        MethodChannel.Result reply = result != null ? result : new Reply();
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }

    /** Dart side: calls method on channel; the reply may come later (see Reply.isDone). */
    public Reply callFromDart(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = hostHandlers.get(channel);
        }
        Reply reply = new Reply();
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, decoded(arguments)), reply);
        }
        return reply;
    }

    /** The arguments as Flutter's standard codec hands them to the host: maps as HashMap, lists as ArrayList. */
    private static Object decoded(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(decoded(e.getKey()), decoded(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(decoded(item));
            }
            return list;
        }
        return value;
    }

    /** Dart side: handler for the host's calls to Dart on channel. */
    public synchronized void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** One reply to a call from Dart: SUCCESS with value, ERROR with code/message/details, or NOT_IMPLEMENTED. */
    public static final class Reply implements MethodChannel.Result {
        public enum Kind { NONE, SUCCESS, ERROR, NOT_IMPLEMENTED }

        public volatile Kind kind = Kind.NONE;
        public volatile Object value;
        public volatile String code;
        public volatile String message;
        public volatile Object details;

        public boolean isDone() {
            return kind != Kind.NONE;
        }

        private void answered(Kind k) {
            if (kind != Kind.NONE) {
                throw new IllegalStateException("Reply already submitted");
            }
            kind = k;
        }

        @Override
        public synchronized void success(Object result) {
            value = result;
            answered(Kind.SUCCESS);
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            code = errorCode;
            message = errorMessage;
            details = errorDetails;
            answered(Kind.ERROR);
        }

        @Override
        public synchronized void notImplemented() {
            answered(Kind.NOT_IMPLEMENTED);
        }

        @Override
        public String toString() {
            switch (kind) {
                case SUCCESS: return "success(" + value + ")";
                case ERROR: return "error(" + code + ", " + message + ", " + details + ")";
                default: return kind.toString();
            }
        }
    }
}
