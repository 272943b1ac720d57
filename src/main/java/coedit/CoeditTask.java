package coedit;

import sync.task.MultiTaskRunnable;

/** Runs a co-edit controller's work on its own thread. */
public class CoeditTask {
    public final Object controller;

    public CoeditTask(Object controller) {
        this.controller = controller;
    }

    public void start() {
        new Thread(new MultiTaskRunnable(this, 8), "CoeditTask").start();
    }
}
