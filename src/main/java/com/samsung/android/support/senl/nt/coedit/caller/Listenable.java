/*
 * A bus subscriber: run receives events whose type equals requestName.
 */
package com.samsung.android.support.senl.nt.coedit.caller;

public interface Listenable {

    String requestName();

    void run(Event event);
}
