/*
 * Runs one of four unrelated actions chosen by the kind code, casting the shared target object to
 * the type that action expects. Kind 0 hands a credential-creation controller to its static a.
 * Kind 1 checks whether a host name resolves to a local address. Kind 2 sends an empty success
 * event to a Flutter event sink. Any other kind passes a Context to the profile installer's static
 * a. A target of the wrong type for its kind fails with ClassCastException when run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.profileinstaller.ProfileInstallerInitializer;

import io.flutter.plugin.common.EventChannel;

import java.io.IOException;
import java.net.InetAddress;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CredentialProviderCreatePublicKeyCredentialController.a((CredentialProviderCreatePublicKeyCredentialController) this.target);
                return;
            case 1:
                n41 n41Var = (n41) this.target;
                String str = n41Var.c;
                String str2 = n41Var.b_3;
                try {
                    System.nanoTime();
                    InetAddress byName = InetAddress.getByName(str);
                    // A host that resolves to loopback or the any-local address is treated as
                    // blocked, which is what the log below reports as an ad blocker.
                    boolean z = byName.isLoopbackAddress() || byName.isAnyLocalAddress();
                    // Stays blocked unless the backup host resolves to a routable address.
                    boolean z2 = true;
                    // Primary host is routable, so d is cleared and the backup host is never
                    // looked up.
                    if (!z) {
                        n41Var.d = false;
                        return;
                    }
                    String str3 = str + " is blocked";
                    if (!TextUtils.isEmpty(str2)) {
                        try {
                            InetAddress byName2 = InetAddress.getByName(str2);
                            boolean z3 = byName2.isLoopbackAddress() || byName2.isAnyLocalAddress();
                            if (z3) {
                                str3 = str + " and " + str2 + " are blocked";
                            }
                            z2 = z3;
                        } catch (Exception unused) {
                            str3 = str + " is blocked, backup check failed";
                        }
                    }
                    n41Var.d = z2;
                    if (z2) {
                        es1.h("MixpanelAPI.Message", "AdBlocker is enabled. " + str3);
                        byName.getHostAddress();
                        new IOException(str3);
                        return;
                    }
                    es1.h("MixpanelAPI.Message", "Primary host blocked, but backup host is available.");
                    return;
                } catch (Exception e) {
                    // If the primary lookup itself throws, d is left as it was and the failure is
                    // only logged, at verbose level and only when es1.g(2) is true.
                    if (es1.g(2)) {
                        Log.v("MixpanelAPI.Message", "Primary server blocked-check failed, not assuming blocked", e);
                        return;
                    }
                    return;
                }
            case 2:
                EventChannel.EventSink eventSink = ((ti1) this.target).f;
                // With no sink attached the event is dropped silently.
                if (eventSink != null) {
                    eventSink.success(null);
                    return;
                }
                return;
            default:
                ProfileInstallerInitializer.a((Context) this.target);
                return;
        }
    }
}
