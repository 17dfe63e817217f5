// Stand-in for emoji2's flatbuffer table androidx.emoji2.text.flatbuffer.MetadataItem (its offset/position/buffer members are protected there): one emoji entry of the metadata.
package flatbuf;

import java.nio.ByteBuffer;

public final class MetadataItemTable extends FlatTable {
    public MetadataItemTable init(int position, ByteBuffer buffer) {
        this.position = position;
        this.buffer = buffer;
        return this;
    }

    /** Length of the codepoints vector (slot 16), 0 when absent. */
    public int codepointsLength() {
        int o = offset(16);
        if (o == 0) {
            return 0;
        }
        ByteBuffer bb = (ByteBuffer) buffer;
        int vectorPos = o + position;
        return bb.getInt(vectorPos + bb.getInt(vectorPos));
    }

    /** Codepoint j of the codepoints vector, 0 when absent. */
    public int codepoints(int j) {
        int o = offset(16);
        if (o == 0) {
            return 0;
        }
        ByteBuffer bb = (ByteBuffer) buffer;
        int vectorPos = o + position;
        int start = vectorPos + bb.getInt(vectorPos) + 4;
        return bb.getInt(start + j * 4);
    }
}
