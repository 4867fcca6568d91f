/*
 * getBody assembles the multipart body by hand. Each non-null getParams entry becomes a text part
 * and each getByteData entry a file part, followed by the closing boundary. The boundary is fixed
 * once per instance, and getBodyContentType reports the same value, so the header and the body
 * separators agree. parseNetworkResponse wraps the NetworkResponse as it is, together with cache
 * headers parsed by HttpHeaderParser.
 */
package com.qualetra.custom;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Volley request sending a multipart/form-data body: getParams() as text parts and getByteData()
 * as file parts. The raw reply is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private static final String LINE_END = "\r\n";
    /**
     * For example, an instance created when currentTimeMillis is 123 uses "boundary123". The
     * string must not occur inside any part's content.
     */
    private final String boundary = "boundary" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // getParams is Volley's hook for callers to override. Request's default returns null,
            // which adds no text parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // a null value can't be sent, so its part is left out
                    if (entry.getValue() != null) {
                        // For key "k" and value "v" this writes --boundary, CRLF,
                        // Content-Disposition: form-data; name="k", CRLF, an empty line, then v
                        // and CRLF.
                        body.write(("--" + boundary + LINE_END
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                                + LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
                    }
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    body.write(("--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + entry.getValue().getFileName() + "\"" + LINE_END
                            + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
                    // The file bytes are written unchanged. The CRLF after them ends the part
                    // before the next boundary line.
                    body.write(entry.getValue().getData());
                    body.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // The closing delimiter is the boundary followed by "--". It is written even when
            // there are no parts at all.
            body.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            // The checked IOException comes from the write signatures and getBytes("UTF-8").
            // Either way, whatever was written so far is returned below.
            e.printStackTrace();
        }
        return body.toByteArray();
    }

    /**
     * File parts by field name; none unless a subclass overrides this.
     */
    protected Map<String, DataPart> getByteData() {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Cache headers are parsed from the reply, so Volley's cache can reuse it if the server's
        // headers allow.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: the name goes into the filename attribute and the bytes are sent as they are.
     * The array is kept by reference.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] data;

        public DataPart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getData() {
            return data;
        }
    }
}
