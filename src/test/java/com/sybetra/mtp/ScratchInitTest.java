package com.sybetra.mtp;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ScratchInitTest
{
    @Test
    public void initializeAndRegister() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        String arch = System.getProperty("os.arch");
        System.setProperty("os.arch", "aarch64");
        try { MeaTokenPlatform.initialize(app); } finally { System.setProperty("os.arch", arch); }
        assertTrue(MeaTokenPlatform.isInitialized());
        try (StandInServers servers = StandInServers.start(m -> {})) {
            final AtomicReference<Object> result = new AtomicReference<>();
            MeaTokenPlatform.register("push-token-1", "en", new MeaListener() {
                @Override public void onSuccess() { result.set("ok"); }
                @Override public void onFailure(MeaError e) { result.set(e.getCode() + " " + e.getMessage()); }
            });
            for (int i = 0; i < 200 && result.get() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            System.out.println("RESULT: " + result.get());
            assertTrue(MeaTokenPlatform.isRegistered());
        }
    }
}
