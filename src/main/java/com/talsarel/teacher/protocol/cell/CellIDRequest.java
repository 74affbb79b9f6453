/*
 * Sends a caller-built JSON string as the whole request body to the fixed ProtocolDef.URL_GOOGLE
 * address and hands the reply to a new CellIDResponse for parsing. The framework calls
 * createResponse and fillOutputStream. The constructor only stores the inputs and sets the URI.
 */
package com.talsarel.teacher.protocol.cell;

import com.talsarel.teacher.protocol.ProtocolDef;

import java.io.IOException;
import java.io.OutputStream;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class CellIDRequest extends BaseHttpRequest {

	/**
	 * Written unchanged as the body by fillOutputStream.
	 */
	public String requestJson ;
	public int type ;
	
	public int mcc = 0 ;
	public int mnc = 0 ;
	public int lac = 0 ;
	public int cid = 0 ;

	public CellIDRequest(String requestJson ,int type) {
		super();
		this.requestJson = 	requestJson ;
		this.type = type ;
		setAbsoluteURI(ProtocolDef.URL_GOOGLE);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// Each call returns a new, empty response, so one response object is not shared between
		// requests.
		CellIDResponse ret = null;

		ret = new CellIDResponse();
		return ret;
	}
	@Override
	public void fillOutputStream(ControlRunnable currentThread,
			OutputStream output, INetStateListener stateReceiver)
			throws IOException {
		try
		{
			// Bytes use the platform default charset. Any exception, including a null requestJson,
			// is printed and passed on to the caller as an IOException.
			output.write(requestJson.getBytes());}
			catch (Exception e) {
		 e.printStackTrace();
		 if (e instanceof IOException) throw (IOException) e;
		 IOException wrapped = new IOException(String.valueOf(e));
		 wrapped.initCause(e);
		 throw wrapped;
		}
	}
	
	 
}
