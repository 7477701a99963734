/*
 * Singleton front for the signed-in user's phone and token, which live in PrefsStore rather than
 * in this object; clear signs the user out by blanking both, dropping cached services and
 * finishing every activity on the stack.
 */
package com.ixdevan.module.business.manager;

import com.ixdevan.module.base.cache.ActivityStack;
import com.ixdevan.module.business.config.PrefsStore;

import java.util.concurrent.locks.ReentrantLock;

public class UserSession
{

    private UserSession()
    {
    }

    private static ReentrantLock lock = new ReentrantLock();
    private static UserSession instance = null;

    public static UserSession getInstance()
    {
        lock.lock();
        try
        {
            if (instance == null)
            {
                instance = new UserSession();
            }
        } finally
        {
            lock.unlock();
        }

        return instance;
    }

    /**
     * Afterwards getToken and getPhone return empty strings, and no service built before this call
     * is reused.
     */
    public void clear()
    {
        setToken("");
        setPhone("");
        ServiceFactory.clearCache();
        ActivityStack.getInstance().finishAllActivities();
    }

    public String getPhone()
    {
        return PrefsStore.getPhone();
    }

    public String getToken()
    {
        return PrefsStore.getToken();
    }

    public void setPhone(String accountName)
    {
        PrefsStore.setPhone(accountName);
    }

    public void setToken(String token)
    {
        PrefsStore.setToken(token);
    }
}
