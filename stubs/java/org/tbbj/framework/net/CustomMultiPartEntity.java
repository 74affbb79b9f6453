/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): only the upload progress callback is used.
 */
package org.tbbj.framework.net;

public class CustomMultiPartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}
}
