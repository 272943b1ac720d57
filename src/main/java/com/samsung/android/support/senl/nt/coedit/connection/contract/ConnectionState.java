package com.samsung.android.support.senl.nt.coedit.connection.contract;

/**
 * contract for connection state
 */
public interface ConnectionState {
    /**
     * check already stop or close
     * @return true : already stop or close, false : not yet stop or close
     */
    boolean isAlreadyClosed();

    /**
     * check already stop
     * @return true : already stop , false : not yet stop
     */
    boolean isAlreadyStopped();

    /**
     * check now open state
     * @return true : not open state, false : open state
     */
    boolean isNotOpenedState();

    /**
     * check now start state
     * @return true : start state, false : not start state
     */
    boolean isStartedState();

    /**
     * check now undefine state
     * @return true : undefine state, false : defined state
     */
    boolean isUndefinedState();

    /**
     * print current state
     * @return state. STRING
     */
    String printState();

    /**
     * set close state
     */
    void setClosedState();

    /**
     * set open state
     */
    void setOpenedState();

    /**
     * set start state
     */
    void setStartedState();

    /**
     * set stop state
     */
    void setStoppedState();

}
