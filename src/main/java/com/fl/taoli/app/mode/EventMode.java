/*
 * Mutable EventBus payload: the sender sets type and whichever of city, nickename or img that type
 * uses; any field left unset stays null, and type stays 0 when it is never set.
 */
package com.fl.taoli.app.mode;

/**
 * EventBus message: type code plus the values a handler reads.
 */
public class EventMode {

    private int type;
    private String city;
    private String nickename;
    private String img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNickename() {
        return nickename;
    }

    public void setNickename(String nickename) {
        this.nickename = nickename;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
