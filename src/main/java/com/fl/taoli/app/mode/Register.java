/*
 * Holds a reply that carries only a status string and a message string.
 */
package com.fl.taoli.app.mode;

/**
 * Plain status reply.
 */
public class Register {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
