// Stand-in for emoji2's androidx.emoji2.text.flatbuffer.Table (its offset/position/buffer members are protected there): what the metadata tables share.
package flatbuf;

import java.nio.ByteBuffer;

public abstract class FlatTable {
    /** Start of this table in buffer. */
    public int position;
    public Object buffer;

    /** Offset of field slot vtableOffset relative to position, or 0 when the field is absent. */
    public int offset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) buffer;
        int vtable = position - bb.getInt(position);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }
}
