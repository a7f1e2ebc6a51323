package com.tordevik.bean;

/**
 * EventBus message: key names the event, position the item.
 */
public class EventBusBean {

    private String key;
    private int position;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
