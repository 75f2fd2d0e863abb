// Stand-in for xUtils (not served by any registry), under its shortened name: a response; field
// a is the body.
package com.lidroid.xutils.http;

public class d<T> {
    public final T a;

    public d(T a) {
        this.a = a;
    }
}
