package com.dordenex.xdzjinfu.util;

/** The name the Kotlin screens use for WeakHandler. */
public class MyHandler<T> extends WeakHandler<T> {

    public MyHandler(T owner) {
        super(owner);
    }
}
