/*
 * Declares one method that turns a tag and a throwable into a description string.
 */
package com.sec.android.diagmonagent.log.provider.exception;

public interface ExceptionParser {

	public String getDescription(String tag, Throwable e);
}
