// A small working replacement of NoHttp for this app: the HTTP methods it uses.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
