/*
 * An immutable pair of a Glide Encoder and the class that findHandler matches against with
 * isAssignableFrom.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

public final class HandlerEntry {
    public final Class<?> type;
    public final Encoder handler;

    public HandlerEntry(Class<?> cls, Encoder messageHandler) {
        this.type = cls;
        this.handler = messageHandler;
    }
}
