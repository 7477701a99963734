/*
 * Process-wide singleton map from string keys to objects, created lazily under a static lock;
 * values go in only as BlockingDeque and come out cast to the type the caller asks for.
 */
package com.ixdevan.module.business.manager;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class MemoryCache
{
    private MemoryCache()
    {
        cache = new ConcurrentHashMap<>();
    }

    private ConcurrentHashMap<String, Object> cache;
    private static ReentrantLock lock = new ReentrantLock();
    private static MemoryCache instance = null;

    public static MemoryCache getInstance()
    {
        try
        {
            lock.lock();
            if (instance == null)
            {
                instance = new MemoryCache();
            }
        } finally
        {
            lock.unlock();
        }
        return instance;
    }

    public <T> T get(String key, Class<T> tClass)
    {
        // tClass is not consulted; the cast is unchecked, so a wrong type fails with
        // ClassCastException where the caller uses the result.
        return (T) cache.get(key);
    }

    public void put(String key, BlockingDeque deque)
    {
        cache.put(key, deque);
    }
}
