/*
 * Lists the request kinds a ContextAwarenessParam can carry; REQUEST_SUGGESTION has no match in
 * IContextAwarenessResult.Request.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.param;

public interface IContextAwarenessParam {
    /** request type */
    enum Type {
        NONE, SUBSCRIBE_SUGGESTION, REQUEST_SUGGESTION, DRAW_SUGGESTION, EXECUTE_ACTION,
        ATTACH_CONTENT, UNSUBSCRIBE_SUGGESTION
    }
}
