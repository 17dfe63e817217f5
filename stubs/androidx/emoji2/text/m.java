// Stand-in for emoji2's androidx.emoji2.text.EmojiMetadata as R8 renamed it (its constructor is package-private and takes a MetadataRepo, here the merged app.databinding.CallDispatcher).
package androidx.emoji2.text;

import app.databinding.CallDispatcher;

import emojidata.MetadataListTable;
import flatbuf.MetadataItemTable;

public final class m {
    /** The repo; its field callback holds the MetadataListTable. */
    public final CallDispatcher repo;
    public final int index;

    public m(CallDispatcher repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** The metadata item of this emoji (EmojiMetadata.getMetadataItem); the repo's callback holds the list. */
    public MetadataItemTable c() {
        return ((MetadataListTable) repo.callback).list(new MetadataItemTable(), index);
    }

    /** Number of codepoints of this emoji (EmojiMetadata.getCodepointsLength). */
    public int b() {
        return c().codepointsLength();
    }

    /** Codepoint i of this emoji (EmojiMetadata.getCodepointAt). */
    public int a(int i) {
        return c().codepoints(i);
    }
}
