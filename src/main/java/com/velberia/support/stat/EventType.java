package com.velberia.support.stat;

/**
 * How an event is handled: a general event is stored and sent as a record, a count event only
 * increments its counter.
 */
public enum EventType {
    GENERAL(0),
    COUNT(1);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
