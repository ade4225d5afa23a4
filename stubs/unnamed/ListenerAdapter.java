// Stand-in for a merged success-listener lambda of a library fragment: hands the task's result to its function.
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class ListenerAdapter implements OnSuccessListener<Object> {
    private final Function1 target;
    private final int kind;

    public ListenerAdapter(Function1 target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        target.invoke(result);
    }
}
