/*
 * Every method but cancel is synchronized on the task, and setResult and finish call notifyAll to
 * wake threads waiting on its monitor; cancel simply calls finish.
 */
package com.lormevio.nets;

// A request's result, handed from the callback to the thread that waits on this task.
public class RequestTask<T> {

    private T result;
    private boolean done = false;

    public synchronized void setResult(T result) {
        this.result = result;
        notifyAll();
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized void finish() {
        done = true;
        notifyAll();
    }

    public void cancel() {
        finish();
    }
}
