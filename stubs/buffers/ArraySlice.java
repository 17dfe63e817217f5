// Stand-in for Glide 4.16's ByteBufferUtil.SafeArray (package-private in Glide): the backing array of a heap ByteBuffer with its offset and limit.
package buffers;

public final class ArraySlice {
    public final int offset;
    public final int limit;
    public final byte[] data;

    public ArraySlice(int offset, int limit, byte[] data) {
        this.offset = offset;
        this.limit = limit;
        this.data = data;
    }
}
