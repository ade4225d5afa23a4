// Stand-in for the shortened string helper u2.c(int, String): the text followed by the number.
package unnamed;

public final class u2 {
    public static String c(int i, String text) {
        return text + i;
    }
}
