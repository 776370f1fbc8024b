/*
 * An OkHttp RequestBody. The parameter string is encoded once in the constructor, so contentLength
 * and writeTo always agree and the body can be written more than once.
 */
package com.talmeren.sdk.core.control;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * POST body of a RequestControl call: the already encoded form parameters, sent as UTF-8.
 */
class ParamsRequestBody extends RequestBody {

    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    final RequestControl control;
    final byte[] body;

    ParamsRequestBody(RequestControl control, String params) {
        this.control = control;
        this.body = params.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public MediaType contentType() {
        return FORM;
    }

    @Override
    public long contentLength() {
        // The length counts bytes, not characters: "a=é" is 3 characters but 4 UTF-8 bytes.
        return body.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(body);
    }
}
