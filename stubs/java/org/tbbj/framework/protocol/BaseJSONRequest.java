/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): a request named by an id (wait-dialog hints).
 */
package org.tbbj.framework.protocol;

public abstract class BaseJSONRequest extends BaseHttpRequest {

	public String getRequestId() {
		// no request in the app names itself
		return null;
	}
}
