/*
 * Groups several helpers in one class. It provides replenish callbacks that turn card results into
 * events for the app, a value provider switched on kind that reads flag values, coroutine job
 * helpers for cancelling, active checks and completion handlers, and a builder for native library
 * load errors. The two shared instances differ only in kind, 3 or 4, which picks the provider
 * branch.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.sybetra.mtp.MeaCard;
import com.sybetra.mtp.MeaCardReplenishListener;
import com.sybetra.mtp.MeaError;
import com.sybetra.mtp.MeaException;
import com.sybetra.mtp.MeaTokenInfo;
import com.sybetra.mtp.NotInitializedException;
import com.sybetra.mtp.NotRegisteredException;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import za.co.elrora.spot.qa.MainActivity;

public final class ReplenishCallbacks implements MeaCardReplenishListener, ValueProvider {
    public static final ReplenishCallbacks BALANCE_PROVIDER = new ReplenishCallbacks(3);
    public static final ReplenishCallbacks TOKEN_COUNT_PROVIDER = new ReplenishCallbacks(4);
    public final int kind;

    public ReplenishCallbacks(int i) {
        kind = i;
    }

    public static SimpleJob createJob() {
        return new SimpleJob(null);
    }

    /**
     * A context without a job is left untouched. Otherwise the job is cancelled with the given
     * cause, which may be null.
     */
    public static final void cancel(@NotNull CoroutineContext context, @Nullable CancellationException e) {
        CoroutineJob job = context.get(CoroutineJob.Key.INSTANCE);
        if (job != null) {
            job.cancel(e);
        }
    }

    /**
     * Picks the error subtype. If the link error's message is non-null and passes the check, a
     * corrupted-file error is logged and built. Otherwise, a library name with non-ASCII
     * characters gives a corrupted-name error, and any other name gives a plain load error. In
     * every case the link error becomes the cause.
     */
    public static LibraryLoadError createLoadError(String str, UnsatisfiedLinkError e) {
        LibraryLoadError error;
        if (e.getMessage() != null && e.getMessage().contains("")) {
            LoaderLog.log("SoLoader", "Corrupted lib file detected");
            error = new CorruptedLibFileError(str, e.toString());
        } else {
            // The pattern matches a run of non-ASCII characters, and the first run goes into the
            // warning. For example, for a name containing "é", group() returns "é".
            Matcher matcher = Pattern.compile("\\P{ASCII}+").matcher(str);
            if (matcher.find()) {
                Log.w("SoLoader", "Library name is corrupted, contains non-ASCII characters " + matcher.group());
                LoaderLog.log("SoLoader", "Corrupted lib name detected");
                error = new CorruptedLibNameError(str, "corrupted lib name: " + e.toString());
            } else {
                error = new LibraryLoadError(str, e.toString());
            }
        }
        error.initCause(e);
        return error;
    }

    /**
     * Throws the job's cancellation exception once the job is no longer active. A context without
     * a job always passes.
     */
    public static final void ensureActive(@NotNull CoroutineContext context) {
        CoroutineJob job = context.get(CoroutineJob.Key.INSTANCE);
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        }
    }

    @NotNull
    public static final CompletionHandle invokeOnCompletion(@NotNull CoroutineJob job, boolean z, @NotNull CompletionNode node) {
        if (job instanceof JobSupportBase) {
            return ((JobSupportBase) job).invokeOnCompletionInternal(z, node);
        }
        return job.invokeOnCompletion(node.getOnCancelling(), z, new CancelHandlerReference(1, node, CompletionNode.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0));
    }

    public static CompletionHandle invokeOnCompletion(CoroutineJob job, CompletionNode node) {
        // A shortcut that passes true for z.
        return invokeOnCompletion(job, true, node);
    }

    @Override
    public void onReplenishCompleted(MeaCard meaCard, int i) {
        // On success, sends an event with code 4000 whose message includes the token's PAN suffix.
        // If reading the token info throws one of the three caught exceptions, the stack trace is
        // printed and no event is sent. A null token info throws NullPointerException, which this
        // catch does not handle.
        try {
            MeaTokenInfo tokenInfo = meaCard.getTokenInfo();
            Objects.requireNonNull(tokenInfo);
            String str = "Card: ***-" + tokenInfo.getTokenPanSuffix() + " Tokens Successfully Replenished";
            MeaEvent meaEvent = new MeaEvent("MeaTokenReplenishUpdate");
            meaEvent.message = str;
            meaEvent.eventCode = 4000;
            meaEvent.cardId = meaCard.getId();
            Log.d("TOKEN REPLENISH", "Sending TOKEN_REPLENISH_EVENT to flutter app");
            MainActivity.sendMeaEvent(meaEvent);
        } catch (NotInitializedException | NotRegisteredException | MeaException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReplenishFailed(MeaCard meaCard, @NonNull MeaError meaError) {
        String str;
        // Unlike the success path, this still sends an event when one of the caught exceptions
        // occurs. The message is then null, but the event keeps code 4001, the error code and the
        // card id.
        try {
            MeaTokenInfo tokenInfo = meaCard.getTokenInfo();
            Objects.requireNonNull(tokenInfo);
            str = "Payment token replenishment failed for card: ***-" + tokenInfo.getTokenPanSuffix();
        } catch (NotInitializedException | NotRegisteredException | MeaException e) {
            e.printStackTrace();
            str = null;
        }
        MeaEvent meaEvent = new MeaEvent("MeaTokenReplenishUpdate");
        meaEvent.message = str;
        meaEvent.eventCode = 4001;
        meaEvent.errorCode = meaError.getCode();
        meaEvent.cardId = meaCard.getId();
        MainActivity.sendMeaEvent(meaEvent);
    }

    @Override
    public Object provide() {
        // A kind of 3 returns the supplier's primary value unchanged. Every other kind, including
        // 4, returns the secondary value cast to int.
        switch (kind) {
            case 3:
                {
                    List flags = FlagList.FLAGS;
                    return FlagSource.SUPPLIER.get().primaryValue();
                }
            default:
                {
                    List flags = FlagList.FLAGS;
                    return (int) FlagSource.SUPPLIER.get().secondaryValue();
                }
        }
    }
}
