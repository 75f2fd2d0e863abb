// Stand-in for xUtils (not served by any registry), under its shortened name: what a request
// reports back, on the main looper.
package com.lidroid.xutils.http.a;

import com.lidroid.xutils.exception.HttpException;

public abstract class d<T> {

    /** Success, with the response. */
    public abstract void a(com.lidroid.xutils.http.d<T> responseInfo);

    /** Failure; msg is the error body, or the cause's message when there is none. */
    public abstract void a(HttpException e, String msg);
}
