/*
 * Concrete AssessmentEngine that adds nothing, passing its int value straight to the superclass
 * constructor.
 */
package unnamed;

public final class IntValueHolder extends AssessmentEngine {

    public IntValueHolder(int value) {
        super(value);
    }

}
