// Stand-in for Firebase Analytics measurement JS engine evaluation scope (library fragment; only the members its callers use).
package unnamed;

public class EvaluationOptions {
}
