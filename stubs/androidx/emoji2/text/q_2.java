// Stand-in for emoji2's androidx.emoji2.text.MetadataRepo.Node as R8 renamed it (package-private there): a trie node keyed by codepoint.
package androidx.emoji2.text;

import android.util.SparseArray;

public final class q_2 {
    private final SparseArray<q_2> children;
    private m data;

    public q_2() {
        this(1);
    }

    public q_2(int defaultChildrenSize) {
        this.children = new SparseArray<>(defaultChildrenSize);
    }

    public q_2 get(int key) {
        return children.get(key);
    }

    public m getData() {
        return data;
    }

    /** Inserts data under its codepoints start..end (MetadataRepo.Node.put). */
    public void a(m data, int start, int end) {
        int codepoint = data.a(start);
        q_2 node = get(codepoint);
        if (node == null) {
            node = new q_2();
            children.put(codepoint, node);
        }
        if (end > start) {
            node.a(data, start + 1, end);
        } else {
            node.data = data;
        }
    }
}
