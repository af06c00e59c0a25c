/*
 * Holds a generic reply with a status and one data object whose type the caller chooses.
 */
package com.fl.taoli.app.mode;

/**
 * Reply envelope whose data is one object of type T.
 */
public class ObjBody<T> {

    private String status;
    private T data;

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
