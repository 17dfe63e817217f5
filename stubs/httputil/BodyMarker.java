// Stand-in for OkHttp 3.12's okhttp3.internal.Util constants under the name the merged CallDispatcher imports.
package httputil;

import okhttp3.internal.Util;

public final class BodyMarker {
    public static final byte[] EMPTY_BYTES = Util.EMPTY_BYTE_ARRAY;

    private BodyMarker() {
    }
}
