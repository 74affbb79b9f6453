/*
 * Stand-in for the org.tbbj.framework HTTP framework, which is not in the tree and no registry serves:
 * a replacement written from its callers (see README). Marker type of every reply, parsed or failed.
 */
package org.tbbj.framework.protocol;

public interface BaseResponse {
}
