// Stand-in for Glide 4.16's FactoryPools empty resetter (a private anonymous class; R8 merged it into a kind-numbered class, kind 13 here).
package dispatch;

import com.bumptech.glide.util.pool.FactoryPools;

public final class CallTask implements FactoryPools.Resetter {
    /**
     * 13: the empty resetter that FactoryPools gives pools built without one.
     */
    public final int kind;

    public CallTask(int kind) {
        this.kind = kind;
    }

    /**
     * The empty resetter leaves a released object as it is.
     */
    @Override
    public void reset(Object object) {
    }
}
