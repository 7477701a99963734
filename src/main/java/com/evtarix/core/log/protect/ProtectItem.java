/*
 * Holds a service's fully qualified class name and starts that service with an explicit intent.
 */
package com.evtarix.core.log.protect;

import android.content.Context;
import android.content.Intent;

public class ProtectItem {

    private String classPath;

    public String getClassPath() {
        return classPath;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    public ProtectItem(String classPath) {
        this.classPath = classPath;
    }

    public ProtectItem(Class clazz)
    {
        this.classPath = clazz.getName();
    }

    public void startService(Context context){
        Intent intent = new Intent();
        // setClassName with a Context resolves the class inside the caller's own package.
        intent.setClassName(context,classPath);
        context.startService(intent);
    }
}
