// Stand-in for Glide's Util hex table (HEX_CHAR_ARRAY), which the pool constructor of AppStore kind 4 reads.
package app.collection;

public final class CollectionUtils {
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

    private CollectionUtils() {
    }
}
