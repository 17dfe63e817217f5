package app.registry;

import key.ClassKey;

import app.transform.BufferTransformer;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import collection.ConverterMap;

import engine.ConverterRule;
import engine.ConverterSet;

public final class ConverterCache {
    public static final ConverterSet defaultConverter;
    public final ConverterMap entries = new ConverterMap();
    public final AtomicReference holder = new AtomicReference();

    static {
        // Fallback set built once and shared: a single rule with Object for all three classes.
        defaultConverter = new ConverterSet(Object.class, Object.class, Object.class, Collections.singletonList(new ConverterRule(Object.class, Object.class, Object.class, Collections.emptyList(), new BufferTransformer(0), null)), null);
    }

    /**
     * A null set is stored as defaultConverter, so a key registered here never maps to null;
     * writes lock on entries itself.
     */
    public final void register(Class cls, Class cls2, Class cls3, ConverterSet converterSet) {
        synchronized (this.entries) {
            this.entries.put(new ClassKey(cls, cls2, cls3), converterSet == null ? defaultConverter : converterSet);
        }
    }
}
