/*
 * Plain data object carried on the event bus, holding a source tag, an int event code, two extra
 * int arguments and an optional payload.
 */
package com.zz.microanswer.utils.eventbus;

/**
 * 事件总线中传递的事件
 */
public class Event {

    /**
     * 事件int值
     */
    public int what;

    /**
     * 携带int值
     */
    public int arg1;

    /**
     * 携带int值
     */
    public int arg2;

    /**
     * 事件携带的object数据
     */
    public Object obj;

    /**
     * 事件产生源
     */
    public String eventSource;

    public Event() {

    }

    /**
     * Leaves arg1 and arg2 at their default of 0.
     */
    public Event(String eventSource, int what, Object obj) {
        this.what = what;
        this.eventSource = eventSource;
        this.obj = obj;
    }
}
