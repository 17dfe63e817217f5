// Stand-in for emoji2's flatbuffer table androidx.emoji2.text.flatbuffer.MetadataList (its offset/position/buffer members are protected there): the emoji metadata list.
package emojidata;

import flatbuf.FlatTable;
import flatbuf.MetadataItemTable;

import java.nio.ByteBuffer;

public final class MetadataListTable extends FlatTable {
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
