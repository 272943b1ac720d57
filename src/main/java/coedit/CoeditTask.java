package coedit;

/** A co-edit controller whose work runs on a thread of its own (MultiTaskRunnable type 8). */
public class CoeditTask {
    public final Object controller;

    public CoeditTask(Object controller) {
        this.controller = controller;
    }
}
