// Stand-in for the request body OkHttp 3.12 builds in RequestBody.create(MediaType, File) (an anonymous class there): the file's bytes with the given content type.
package http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class FileRequestBody extends RequestBody {
    public final MediaType contentType;
    public final File file;

    public FileRequestBody(MediaType contentType, File file) {
        if (file == null) {
            throw new NullPointerException("file == null");
        }
        this.contentType = contentType;
        this.file = file;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            sink.writeAll(source);
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }
}
