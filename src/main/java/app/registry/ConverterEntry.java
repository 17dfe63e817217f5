package app.registry;

import codec.Converter;

/**
 * Immutable triple pairing an input and output type with a converter.
 */
public final class ConverterEntry {
    public final Class<?> inputType;
    public final Class<?> outputType;
    public final Converter converter;

    public ConverterEntry(Class<?> inputType, Class<?> outputType, Converter converter) {
        this.inputType = inputType;
        this.outputType = outputType;
        this.converter = converter;
    }
}
