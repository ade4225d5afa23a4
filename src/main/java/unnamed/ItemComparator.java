package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Orders values so that {@link NamedValue}s come last. Other values are compared by their string
 * form, or by the evaluator's numeric result when an evaluator is set.
 */
public final class ItemComparator implements Comparator {
  public final RuleEvaluator evaluator;
  public final EvaluationOptions options;

  public ItemComparator(RuleEvaluator evaluator, EvaluationOptions options) {
    this.evaluator = evaluator;
    this.options = options;
  }

  @Override
  public int compare(Object first, Object second) {
    ScriptValue c1 = (ScriptValue) first;
    ScriptValue c2 = (ScriptValue) second;
    if (c1 instanceof NamedValue) {
      // Two NamedValues tie, and a NamedValue sorts after any other value.
      return (c2 instanceof NamedValue) ? 0 : 1;
    } else if (c2 instanceof NamedValue) {
      return -1;
    }
    if (evaluator == null) {
      return c1.getString().compareTo(c2.getString());
    }

    List arguments = Arrays.asList(new ScriptValue[] {c1, c2});

    // Arguments go in as first, second; only the sign of the int result sets the order, e.g. -2
    // puts first ahead.
    return (int) NumberConversions.toInteger(evaluator.evaluate(options, arguments).getNumber());
  }
}
