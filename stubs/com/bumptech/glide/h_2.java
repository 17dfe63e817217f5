// Stand-in for Glide's RequestManager as R8 renamed it: c = its Lifecycle, whose c = addListener.
package com.bumptech.glide;

public class h_2 {
    /** Glide's Lifecycle as R8 renamed it. */
    public interface Lifecycle {
        void c(Object listener);
    }

    public final Lifecycle c;

    public h_2(Lifecycle lifecycle) {
        this.c = lifecycle;
    }
}
