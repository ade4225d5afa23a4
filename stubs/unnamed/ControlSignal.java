// Stand-in for Firebase Analytics measurement JS engine control flow value (continue, break, return) (library fragment; only the members its callers use).
package unnamed;

public final class ControlSignal {
    public final String name;

    public ControlSignal(String name) {
        this.name = name;
    }
}
