/*
 * Pairs a message string with an optional raw ArrayMap. The message is set at construction and can
 * be replaced by setMessage; the map stays null until setMap runs. Unlike the other classes here,
 * MessageEvent is not Serializable.
 */
package com.dordenex.xdzjinfu.obj;

import android.util.ArrayMap;

public class MessageEvent {
    private String message;
    private ArrayMap map;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayMap getMap() {
        return map;
    }

    public void setMap(ArrayMap map) {
        this.map = map;
    }
}
