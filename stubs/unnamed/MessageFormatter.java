// Stand-in for a string concatenation helper (R8 outline).
package unnamed;

public final class MessageFormatter {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
