/*
 * Builds the request that asks a playback server for a course's playback URLs, joining a
 * caller-supplied base, a fixed action path and the course_id, and parses the reply into a LiveUrl
 * entity.
 */
package com.talsarel.teacher.protocol.live;

import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class PlayBackUrlRequest extends BaseHttpRequest {
    
    public PlayBackUrlRequest(String palybackurl,String course_id) {
        super();
        setMethod(1);
        // The base is prepended with no separator, so it must already end with "/" for the action
        // path to join correctly.
        setAbsoluteURI(palybackurl + "app/playback/get_playback_urls.action?course_id=" +course_id);
    }
    
    @Override
    public BaseHttpResponse createResponse() {
        return new BaseEntityResponse<LiveUrl>(LiveUrl.class);
    }

}
