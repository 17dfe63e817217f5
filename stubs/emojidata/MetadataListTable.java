// Stand-in for emoji2's flatbuffer table androidx.emoji2.text.flatbuffer.MetadataList (its offset/position/buffer members are protected there): the emoji metadata list.
package emojidata;

import flatbuf.MetadataItemTable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MetadataListTable {
    /** Start of this table in buffer. */
    public int position;
    public Object buffer;

    public static MetadataListTable getRootAsMetadataList(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        MetadataListTable table = new MetadataListTable();
        table.position = bb.getInt(bb.position()) + bb.position();
        table.buffer = bb;
        return table;
    }

    /** Offset of field slot vtableOffset relative to position, or 0 when the field is absent. */
    public int offset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) buffer;
        int vtable = position - bb.getInt(position);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }

    /** Entry j of the list vector (slot 6), read into item. */
    public MetadataItemTable list(MetadataItemTable item, int j) {
        int o = offset(6);
        if (o == 0) {
            return null;
        }
        ByteBuffer bb = (ByteBuffer) buffer;
        int vectorPos = o + position;
        int elementPos = vectorPos + bb.getInt(vectorPos) + 4 + j * 4;
        return item.init(elementPos + bb.getInt(elementPos), bb);
    }
}
