/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): what a request tells about a cached reply
 * (createDate in the form "yyyyMMdd HH:mm:SS").
 */
package org.tbbj.framework.include;

public class CacheData {
	public String url;
	public String request;
	public String createDate;

	public CacheData() {
	}
}
