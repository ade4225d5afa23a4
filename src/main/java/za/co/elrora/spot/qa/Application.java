/*
 * Initializes the token platform when the process starts, but only if the Play services check
 * passes, and then registers its device-unlock and transaction receivers. Any exception during
 * that setup becomes an ErrorReport with code 101 and source APPLICATION, which is handed to
 * MainActivity.reportError.
 */
package za.co.elrora.spot.qa;

import android.util.Log;

import com.sybetra.mtp.InitializationFailedException;
import com.sybetra.mtp.MeaTokenPlatform;

import unnamed.ErrorReport;
import unnamed.TransactionEventReceiver;
import unnamed.PlayServicesAvailability;
import unnamed.PlayServicesConstants;

public class Application extends android.app.Application {

	@Override
	public final void onCreate() {
		super.onCreate();

		// 0 means Play services are available
		if (PlayServicesAvailability.instance.checkAvailability(this, PlayServicesConstants.MIN_VERSION) == 0) {
			try {
				MeaTokenPlatform.initialize(this);
				// The receivers are registered only after initialize returns, because an exception
				// from any of the three calls skips the rest and goes to a catch block.
				MeaTokenPlatform.registerDeviceUnlockReceiver();
				MeaTokenPlatform.registerTransactionReceiver(this, new TransactionEventReceiver());
				Log.d("Application", "MeaTokenPlatform initialized successfully");
			} catch (InitializationFailedException initializationFailedException) {

				initializationFailedException.getErrorCode();
				Log.d("Application", "MeaTokenPlatform.initialize failed.", initializationFailedException);
				ErrorReport errorReport = new ErrorReport(initializationFailedException);
				errorReport.message = "MeaTokenPlatform.initialize failed - " + initializationFailedException.getMessage();
				errorReport.code = 101;
				errorReport.source = "APPLICATION";

				// Application.onCreate runs before any activity exists, so in a new process
				// errorEventChannel is still null and reportError only logs a warning.
				MainActivity.reportError(errorReport);

			} catch (Exception exception) {
				// Any other exception gets the same report, but here it is logged after it is sent
				// rather than before.
				ErrorReport errorReport = new ErrorReport(exception);
				errorReport.message = "MeaTokenPlatform.initialize failed - " + exception.getMessage();
				errorReport.code = 101;
				errorReport.source = "APPLICATION";

				// Send the error
				MainActivity.reportError(errorReport);

				Log.d("Application", "MeaTokenPlatform.initialize failed.", exception);
			}
		}
	}
}
