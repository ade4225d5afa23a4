// Stand-in for Firebase Analytics measurement JS engine function (library fragment; only the members its callers use).
package unnamed;

import java.util.List;

public interface RuleEvaluator {
    ScriptValue evaluate(EvaluationOptions options, List arguments);
}
