/*
 * Mutable holder pairing an HTTP status code with the response text, which starts null.
 */
package com.samsung.android.support.senl.nt.coedit.control.networkutils;

/**
 * Response from Http Request
 */
public class SCloudHttpResponse {
	public int statusCode;
	public String responseStr;

	public SCloudHttpResponse() {
		responseStr = null;
	}
}
