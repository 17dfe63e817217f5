// Stand-in for the static part of Glide 4.16's ByteBufferUtil that the first commit's transcoder copy reads (its buffer size is private in Glide).
package buffers;

public final class BufferUtil {
    /**
     * Size of the chunks ByteBufferUtil copies streams in (16 KB).
     */
    public static int bufferSize = 16384;

    private BufferUtil() {
    }
}
