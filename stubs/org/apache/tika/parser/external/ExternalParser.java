// Stand-in for Apache Tika's ExternalParser: the renamed stream-pump lambda body b.
package org.apache.tika.parser.external;

import java.io.InputStream;

public class ExternalParser {
    public static void b(Process process, InputStream stream) {}
}
