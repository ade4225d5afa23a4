/*
 * Binder interface exposing one remote call that returns an Account, with an abstract Stub base
 * for implementations; the call may throw RemoteException.
 */
package unnamed;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

public interface AccountService extends IInterface {
    @NonNull Account getAccount() throws RemoteException;

    abstract class Stub extends AccountBinderBase implements AccountService {
        public static final int RESERVED;

        static {
            RESERVED = 0;
        }

        protected Stub() {
            super(null);
        }
    }
}
