// Stand-in for xUtils (not served by any registry): what a request reports back, on the main
// looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Success, with the response. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** Failure; msg is the error body, or the cause's message when there is none. */
    public abstract void onFailure(HttpException e, String msg);
}
