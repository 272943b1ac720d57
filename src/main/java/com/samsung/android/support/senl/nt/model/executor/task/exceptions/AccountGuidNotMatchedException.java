/*
 * Checked exception for an account GUID mismatch, with the message "<guid> is not matched with
 * <newGuid>".
 */
package com.samsung.android.support.senl.nt.model.executor.task.exceptions;

public class AccountGuidNotMatchedException extends Exception {

    public AccountGuidNotMatchedException(String guid, String newGuid) {
        super(guid + " is not matched with " + newGuid);
    }
}
