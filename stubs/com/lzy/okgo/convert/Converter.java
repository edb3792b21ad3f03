// Stand-in for OkGo 3 (com.lzy.okgo.convert.Converter): turns an OkHttp response into the result type.
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
