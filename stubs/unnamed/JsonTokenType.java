// Stand-in for Gson's JsonToken.
package unnamed;

public enum JsonTokenType {
    NULL
}
