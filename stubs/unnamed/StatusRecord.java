// Stand-in for a safe-parcelable status record (library fragment; only the members its callers use).
package unnamed;

public final class StatusRecord {
    public final int offset;
    public final int kind;
    public final long lastSeen;
    public final String name;
    public final boolean active;

    public StatusRecord(int offset, int kind, long lastSeen, String name, boolean active) {
        this.offset = offset;
        this.kind = kind;
        this.lastSeen = lastSeen;
        this.name = name;
        this.active = active;
    }
}
