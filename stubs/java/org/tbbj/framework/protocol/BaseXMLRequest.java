/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): a request named by an id (wait-dialog hints).
 */
package org.tbbj.framework.protocol;

public abstract class BaseXMLRequest extends BaseHttpRequest {

	private String requestId;

	public String getRequestId() {
		return requestId;
	}

	protected void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
