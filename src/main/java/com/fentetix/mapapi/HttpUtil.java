/*
 * Static helpers that fetch text over HTTP: a GET that accepts gzip or deflate responses, two POST
 * variants that write a raw body and read the reply, and a download of a URL's whole text. Each
 * call opens its own connection, keeps no shared state, and closes its streams or disconnects in a
 * finally block. The three line-based readers join response lines with their line breaks dropped.
 * Failures are printed; getData then returns null, downloadFile an empty string, and the POST
 * methods whatever text was read before the failure.
 */
package com.fentetix.mapapi;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

class HttpUtil {
	
	/**
	 * 得到get返回的数据
	 * 
	 * @param vhosturl
	 *            url
	 * @param string_charater
	 *            字符集
	 * @return 数据
	 */
	public static String getData(String vhosturl,String string_charater) {
		URL url;
		HttpURLConnection urlone = null;
		StringBuffer temps = new StringBuffer("");
		try {
			url = new URL(vhosturl);
			urlone = (HttpURLConnection) url.openConnection();
			urlone.setRequestProperty("User-Agent", "mozlla/5.0");
			urlone.setRequestProperty("Accept-Encoding", "gzip, deflate");
			// Only the connect step is limited to 2.5 seconds here; no read timeout is set.
			urlone.setConnectTimeout(2500);
			urlone.connect();
			
			InputStream in = null;
			// The server may compress because of the header above: a Content-Encoding containing
			// gzip selects GZIPInputStream, one containing deflate selects InflaterInputStream,
			// and a missing header or any other value reads the raw stream.
			if (null != urlone.getContentEncoding()
					&& -1 != urlone.getContentEncoding().indexOf("gzip")) {
				in = new GZIPInputStream(urlone.getInputStream());
			} else if (null != urlone.getContentEncoding()
					&& -1 != urlone.getContentEncoding().indexOf("deflate")) {
				in = new InflaterInputStream(urlone.getInputStream());
			} else {
				in = urlone.getInputStream();
			}
			
			// An unknown charset name throws here, which lands in the catch below and makes the
			// method return null.
			final BufferedReader br1 = new BufferedReader(new InputStreamReader(
					in, string_charater));
			try {
			String temp = "";
			// readLine strips line terminators, so a body "a\nb" comes back as "ab".
			while ((temp = br1.readLine()) != null) {
				temps = temps.append(temp);
			}
			} finally {
				br1.close();
			}
			return temps.toString();
		} catch (Exception e1) {
			e1.printStackTrace();
			try {
				return null;
			} catch (Exception e) {
			}
		} finally {
			// Runs on both the success and the failure path, so the connection is released either
			// way.
			if (urlone != null) {
				urlone.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @param sendurl
	 * @param param
	 * @return
	 * 传递post数据
	 */
	public static String postData(String sendurl,String param){
		String result = "";
		HttpURLConnection connection = null;
		DataOutputStream dos = null;
		BufferedReader ins = null;
		try{
		URL url = new URL(sendurl);
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Proxy-Connection", "Keep-Alive"); //维持长连接
        connection.setDoOutput(true);
        connection.setDoInput(true);
        OutputStream out = connection.getOutputStream();
        dos = new DataOutputStream(out);
        // The body is encoded with the platform default charset, while the reply below is decoded
        // as GBK.
        dos.write(param.getBytes());
        dos.flush();
        // The body must be written and closed before getInputStream, which sends the request and
        // waits for the reply.
        dos.close();
        ins =
        new BufferedReader(new InputStreamReader(connection.getInputStream(),"GBK"));
        String line;
        while ((line = ins.readLine()) != null) {
            result +=line;
        }
        // The finally block disconnects as well, which covers the exception path.
        connection.disconnect();
       }
       catch (Exception ex) {
           System.out.println("postData error:" + ex.getMessage());
           ex.printStackTrace();
       }
       finally {
           try {
               if (ins != null) {
                   ins.close();
               }
               if (dos != null) {
                   dos.close();
               }
           } catch (IOException e) {
           }
           if (connection != null) {
               connection.disconnect();
           }
       }
	   return result;
	}
	
	
	/**
	 * 发送post请求
	 * 
	 * @param url
	 * @param param
	 * @return
	 */
	public static String sendPost(String url, String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		HttpURLConnection httpConn=null;
		try {
			// A number from 0 to 9999 is added as a rand parameter, so "a=1" is sent as, for
			// example, "a=1&rand=4821".
			int rand = (int)(Math.random()*10000);
			param +="&rand="+rand;
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			httpConn = (HttpURLConnection)realUrl.openConnection();
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(5000);
			httpConn.setRequestMethod("POST");
			// The length is taken from param after rand was appended.
			httpConn.setRequestProperty("Content-Length", String.valueOf(param.length()));
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.connect();
			// PrintWriter and the reader below both use the platform default charset.
			out = new PrintWriter(httpConn.getOutputStream());
			out.print(param);
			out.flush();
			out.close();
			in =new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (IOException e) {
			// The printed param already includes the rand suffix.
			System.out.println("sendPost（）函数出错:"+url+param);
			System.out.println(e);
			e.printStackTrace();
		} catch(Exception e1) {
			System.out.println("sendPost（）函数出错:"+url+param);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if(httpConn!=null){
					httpConn.disconnect();
					httpConn =null;
				}
			} catch (IOException ex) {
			}
		}
		return result;
	}
	
	public static String downloadFile(String strURow,String strEncoding){
			
		// A null or empty encoding falls back to UTF-8.
		if(strEncoding==null)	//指定字符集 
			strEncoding = "UTF-8";
		if(strEncoding.equals("")) 
			strEncoding = "UTF-8";
		
		URL url = null;
		InputStream in = null;
		String strContect="";
		BufferedReader reader = null;  
		try{
			url = new URL(strURow);
			//连接输入流
			in = url.openStream();
			 reader = new BufferedReader(new InputStreamReader(in,strEncoding)); 
			StringBuffer sb=new StringBuffer();
			int b; 
			// Reading char by char keeps line breaks, unlike the readLine loops in the other
			// methods.
			while((b=reader.read())!=-1)//读到-1时表示已经读完
			{			 
				sb.append((char)b);
			}
			strContect=sb.toString();  
			in.close();
		}catch(Exception err){
			// Any failure, including one partway through reading, yields an empty string.
			strContect="";  
			System.out.println("downloadFile（）函数出错:");
			System.out.println(err.getMessage());
			err.printStackTrace();
		} finally {
			try {
				if(reader!=null){
					reader.close();
				}
				if(in!=null){
					in.close();
				}
			} catch(Exception e) { 
			}
		} 
		return strContect;
	}
}
