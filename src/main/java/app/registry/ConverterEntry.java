/*
 * An immutable record that ties a Glide ResourceTranscoder to the input class it converts from and
 * the output class it produces.
 */
package app.registry;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class ConverterEntry {
    public final Class<?> inputType;
    public final Class<?> outputType;
    public final ResourceTranscoder converter;

    public ConverterEntry(Class<?> inputType, Class<?> outputType, ResourceTranscoder converter) {
        this.inputType = inputType;
        this.outputType = outputType;
        this.converter = converter;
    }
}
