package app.registry;

import codec.MessageHandler;

/**
 * Immutable pair; HandlerList.findHandler matches type by assignability, not equality.
 */
public final class HandlerEntry {
    public final Class<?> type;
    public final MessageHandler handler;

    public HandlerEntry(Class<?> cls, MessageHandler messageHandler) {
        this.type = cls;
        this.handler = messageHandler;
    }
}
