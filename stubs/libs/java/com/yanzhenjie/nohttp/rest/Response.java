// A small working replacement of NoHttp for this app: the answer to a request.
package com.yanzhenjie.nohttp.rest;

public interface Response<T> {

    int responseCode();

    T get();

    Exception getException();
}
