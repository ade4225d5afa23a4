/*
 * Declares one callback method that receives a CallbackResult.
 */
package unnamed;

public interface ResultCallback {
    public void onResult(CallbackResult result);
}
