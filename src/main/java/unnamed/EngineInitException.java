/*
 * Abort exception built from an ErrorReason whose checkProfile always throws
 * InvalidProfileException with a fixed initialization message.
 */
package unnamed;

import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;

public final class EngineInitException extends TransactionAbortException {
   public EngineInitException(ErrorReason reason) {
      super(reason);
   }

   @Override
   public final void checkProfile() throws InvalidProfileException {
      throw new InvalidProfileException("Error during initialization of Mchip Engine");
   }
}
