// Stand-in for a pooled Glide key entry as R8 renamed it: the key and value that AppStore.recycleTask clears before pooling.
package app.pool;

public final class DownloadState {
    public Object key;
    public Object value;
}
