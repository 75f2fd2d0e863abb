// Stand-in for xUtils (not served by any registry): a request's headers and form fields (text,
// or a stream sent as a file part).
package com.lidroid.xutils.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** Read by com.lidroid.xutils.HttpUtils when it sends the request. */
    public final List<String[]> headers = new ArrayList<String[]>();
    public final List<String[]> fields = new ArrayList<String[]>();
    public final List<Object[]> streams = new ArrayList<Object[]>();

    /** Adds a header. */
    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** Adds a text field. */
    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    /** Adds a file part read from the stream (the length is the caller's estimate, not used). */
    public void addBodyParameter(String name, InputStream stream, long length) {
        streams.add(new Object[]{name, stream});
    }
}
