/*
 * Holds HandlerEntry items in an ordered list and finds the Encoder for a class by a synchronized
 * linear scan.
 */
package app.registry;

import java.util.ArrayList;

import com.bumptech.glide.load.Encoder;

public final class HandlerList {
    public final ArrayList handlers;

    public HandlerList(int i) {
        switch (i) {
            case 1:
                this.handlers = new ArrayList();
                return;
            default:
                this.handlers = new ArrayList();
                return;
        }
    }

    public synchronized Encoder findHandler(Class cls) {
        int size = this.handlers.size();
        for (int i = 0; i < size; i++) {
            HandlerEntry handlerEntry = (HandlerEntry) this.handlers.get(i);
            // The first match in list order wins. An entry for a superclass or interface also
            // matches its subclasses, so an Object entry matches every class.
            if (handlerEntry.type.isAssignableFrom(cls)) {
                return handlerEntry.handler;
            }
        }
        // Reached when no entry's type is a supertype of cls.
        return null;
    }
}
