/*
 * Uploads a local image file by writing a multipart/form-data body by hand. The constructor stores
 * the file path and form values. fillOutputStream streams the file part, then the optional id and
 * publicOrgId parts, then the bisType part, each opened by a boundary line, and finishes with the
 * closing boundary. getExtraHeaders announces the same boundary in Content-Type, so the two must
 * stay in step, and the reply is read as an UploadPic entity.
 */
package com.talsarel.teacher.protocol.common;

import android.text.TextUtils;

import com.talsarel.teacher.entitys.UploadPic;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.CustomMultiPartEntity;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class UploadPicRequest extends  BaseHttpRequest{
	private String id;
	private String pic;
	private int bisType;
	private String publicOrgId;
	/**
	 * Multipart lines end with CRLF, as the multipart format requires.
	 */
	private final String end = "\r\n";
	private final String twoHyphens = "--";
	/**
	 * Must match both the delimiter lines written in fillOutputStream and the boundary parameter
	 * in getExtraHeaders.
	 */
	private final String boundary = "----WebKitFormBoundaryp1S7vQTfEe5JAKzH";
	
	public UploadPicRequest(String id,String pic,int bisType,String publicOrgId,CustomMultiPartEntity.ProgressListener progressListener){
		this.id=id;
		this.pic=pic;
		this.bisType=bisType;
		this.publicOrgId=publicOrgId;
		setProgressListener(progressListener);
		
		setAbsoluteURI(ProtocolDef.URL_COMMON_UPLOAD_PIC);
		setMethod(2);
	}


	@Override
	public void fillOutputStream(ControlRunnable runningThread,OutputStream os, INetStateListener stateReceiver) throws IOException {
		DataOutputStream ds = new DataOutputStream(os);
		
		// Each part opens with "--" plus the boundary on its own line.
		ds.writeBytes(twoHyphens+boundary+end);
		ds.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"Blue hills.jpg\"" +end);
		ds.writeBytes("Content-Type: image/*"+end);
		// The blank line separates the part headers from the file bytes.
		ds.writeBytes(end);
		
		// pic is opened as a file path; a missing file throws here, after the file part headers
		// have already been written.
		FileInputStream fStream=new FileInputStream(pic);
		
		int bufferSize=1024;
		
		byte[] buffer =new byte[bufferSize];
		int length=-1;
		
		try {
			// Copies in 1024-byte chunks, writing only the count actually read, so the last short
			// chunk is not padded.
			while((length=fStream.read(buffer))!=-1){
				ds.write(buffer, 0, length);
			}
		} finally {
			// The file is closed even if a read or a write throws.
			fStream.close();
		}
		
		// Ends the file data so the next boundary starts on a fresh line.
		ds.writeBytes(end);
		// A null or empty id or publicOrgId is left out entirely, while bisType, an int, is always
		// sent.
		if(!TextUtils.isEmpty(id)){
			ds.writeBytes(twoHyphens + boundary + end);  
			ds.writeBytes("Content-Disposition: form-data; name=\"id\"" + end);  
			ds.writeBytes(end);  
	        ds.writeBytes(id+end);  
		}
		
		if(!TextUtils.isEmpty(publicOrgId)){
			ds.writeBytes(twoHyphens + boundary + end);  
			ds.writeBytes("Content-Disposition: form-data; name=\"publicOrgId\"" + end);  
			ds.writeBytes(end);  
	        ds.writeBytes(publicOrgId+end);  
		}
        
        ds.writeBytes(twoHyphens + boundary + end);  
        ds.writeBytes("Content-Disposition: form-data; name=\"bisType\"" + end);  
        ds.writeBytes(end);  
        ds.writeBytes(bisType+end); 
        
        // The closing delimiter adds a trailing "--" after the boundary.
        ds.writeBytes(twoHyphens + boundary + twoHyphens + end); 
        
        ds.size();
        ds.flush();
	    
	    // Closing the DataOutputStream also closes the stream os that was passed in.
	    ds.close();
	}

	@Override
	public String getEncoding() {
		return "UTF-8";
	}

	@Override
	public String getCharset() {
		return "UTF-8";
	}

	@Override
	public String[][] getExtraHeaders() {
		// Three rows, each with a header name at [i][0] and its value at [i][1].
		String[][] aryHeaders=new String[3][2];
		aryHeaders[0][0] = "Connection";
		aryHeaders[0][1] = "Keep-Alive";
		aryHeaders[1][0] = "Charset";
		aryHeaders[1][1] = "UTF-8";
		aryHeaders[2][0] = "Content-Type";
		aryHeaders[2][1] = "multipart/form-data;boundary="+boundary;
		return aryHeaders;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<UploadPic>(UploadPic.class);
	}
}
