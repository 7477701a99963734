/*
 * Thread that calls doWork repeatedly until setIsContinue(false). The flag is checked only between
 * calls, so a doWork blocked on a queue delays the stop.
 */
package com.ixdevan.module.business.worker;

public abstract class WorkerThread extends Thread {
    protected volatile boolean running = true;

    protected abstract void doWork();
    public abstract WorkerThread createThread();

    @Override
    public void run() {
        super.run();
        while (running) {
            doWork();
        }
    }

    public void setIsContinue(boolean isContinue){
        running = isContinue;
    }
}
