/*
 * Contract for script values: conversions to boolean, number, string and iterator, copying, and
 * createNode taking a string, evaluation options and a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public interface ScriptValue {
    /**
     * Interface fields are implicitly public static final, so each of these constants, including
     * the continue, break and return signals, is a single instance shared by every user.
     */
    public static final UnsetValue UNSET = new UnsetValue();
    public static final EmptyValue EMPTY = new EmptyValue();
    public static final ControlSignal CONTINUE = new ControlSignal("continue");
    public static final ControlSignal BREAK = new ControlSignal("break");
    public static final ControlSignal RETURN = new ControlSignal("return");
    public static final BooleanValue TRUE = new BooleanValue(Boolean.TRUE);
    public static final BooleanValue FALSE = new BooleanValue(Boolean.FALSE);
    public static final StringValue EMPTY_STRING = new StringValue("");

    Boolean getBoolean();

    ScriptValue createNode(String str, EvaluationOptions options, ArrayList arrayList);

    ScriptValue copy();

    Double getNumber();

    String getString();

    Iterator getIterator();
}
