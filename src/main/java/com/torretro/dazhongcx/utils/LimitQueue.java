package com.torretro.dazhongcx.utils;

import java.util.LinkedList;

/**
 * FIFO queue holding at most `limit` elements: offering to a full queue drops the oldest one.
 */
public class LimitQueue<E> extends LinkedList<E> {

    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        if (size() >= limit) {
            poll();
        }
        return super.offer(e);
    }

    public int getLimit() {
        return limit;
    }
}
