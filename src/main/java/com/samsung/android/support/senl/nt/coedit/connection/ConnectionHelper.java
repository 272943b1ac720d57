/*
 * Keeps one connection's lifecycle state for the Connection implementations that extend this
 * class, so they share one set of state checks and setters. The state starts as UNDEFINED and
 * changes only through the four public setters, which all go through one synchronized write. No
 * transition is checked, so any state may follow any other, and UNDEFINED never comes back once
 * another state is set. The boolean checks read the state through the synchronized getter.
 */
package com.samsung.android.support.senl.nt.coedit.connection;

import com.samsung.android.support.senl.nt.coedit.connection.contract.Connection;
import com.samsung.android.support.senl.nt.coedit.connection.contract.ConnectionState;

public abstract class ConnectionHelper implements ConnectionState, Connection {
    public enum State {
        UNDEFINED, STARTED, OPENED, CLOSED, STOPPED
    }

    /**
     * Guarded by this instance's lock, which setState and getState both take.
     */
    private State mState = State.UNDEFINED;

    private synchronized void setState(State state) {
        mState = state;
    }

    public synchronized State getState() {
        return mState;
    }

    @Override
    public boolean isAlreadyClosed() {
        // CLOSED and STOPPED both count as closed, so a stopped connection also reports true here.
        return (getState() == State.CLOSED || getState() == State.STOPPED);
    }

    @Override
    public boolean isAlreadyStopped() {
        return getState() == State.STOPPED;
    }

    @Override
    public boolean isNotOpenedState() {
        // True for every state but OPENED, including UNDEFINED and STARTED, so a connection that
        // was started but never opened still counts as not open.
        return getState() != State.OPENED;
    }

    @Override
    public boolean isStartedState() {
        return getState() == State.STARTED;
    }

    @Override
    public boolean isUndefinedState() {
        return getState() == State.UNDEFINED;
    }

    @Override
    public String printState() {
        String result;
        // Each constant maps to its own name, e.g. OPENED gives "OPENED".
        switch (mState) {
            case UNDEFINED: {
                result = "UNDEFINED";
                break;
            }
            case STARTED: {
                result = "STARTED";
                break;
            }
            case OPENED: {
                result = "OPENED";
                break;
            }
            case CLOSED: {
                result = "CLOSED";
                break;
            }
            case STOPPED: {
                result = "STOPPED";
                break;
            }
            default: {
                result = "not defined";
                break;
            }
        }
        return result;
    }

    @Override
    public void setClosedState() {
        setState(State.CLOSED);
    }

    @Override
    public void setOpenedState() {
        setState(State.OPENED);
    }


    @Override
    public void setStartedState() {
        setState(State.STARTED);
    }

    @Override
    public void setStoppedState() {
        setState(State.STOPPED);
    }

}
