// Stand-in for a listener type of a library fragment (SupportFunctions implements UpdateCallback).
package unnamed;

public class UpdateListener {
    public interface UpdateCallback {
        void onUpdate(ChangeEvent changeEvent);
    }
}
