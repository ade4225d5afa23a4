// Stand-in for a generated message (a repeated field of SettingsMessage) (library fragment; only the members its callers use).
package unnamed;

public final class SettingsEntry {
}
