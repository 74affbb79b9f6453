/*
 * Runs a small HTTP server on the loopback interface that serves map tiles from unpacked offline
 * city data and redirects every other request to an online tile server. When external storage is
 * mounted, the constructor picks the first free port, unpacks new or newer city files through
 * TileManager, and starts a listener thread. The listener accepts connections and hands each one
 * to a daemon WorkerThread, which runs one HttpService request through the shared
 * OffineMapHttpRequestHandler. The port field doubles as a status flag: ok() is false while it is
 * -1, and stop() closes the server socket to end the accept loop.
 */
package com.fentetix.mapapi;

import android.os.Environment;

import com.evrovan.map.mobile.storage.TileDataV0;
import com.evrovan.map.mobile.storage.TileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpServerConnection;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerResolver;
import org.apache.http.protocol.HttpService;

class MapResourceServer {
	/**
	 * Stays -1 when storage is not mounted, no port was free, or the listener failed to start;
	 * ok() reads it.
	 */
	public int port=-1;
	RequestListenerThread thread;
	/**
	 * Default directory name under the external storage root, used by the no-argument constructor.
	 */
	public static final String OfflineMapDir="SogouMap";
public MapResourceServer (String OfflineMapDir)
{
	// Without mounted external storage nothing is initialised, port stays -1 and ok() returns
	// false.
	if(getSDPath()!=null)
	{
		initPort();
		
		initTileManager(getSDPath() + "/"+OfflineMapDir);
		
		try {
			// If initPort found no port, port is still -1 and the ServerSocket constructor rejects
			// it, so the catch keeps port at -1. The listener is not a daemon, so it keeps running
			// until stop() closes its socket.
			thread = new RequestListenerThread(port);
			 thread.setDaemon(false);
		     thread.start();
		} catch (Exception e) {
			port=-1;
			e.printStackTrace();
		}
	
	}
}
public MapResourceServer () {
	this(OfflineMapDir);
}
public boolean ok()
{
	return port!=-1;
}
public void initPort()
{
	// Probes ports in ascending order and keeps the first one a ServerSocket can open, e.g. 1025
	// if nothing holds it. The probe socket is closed again, so the port is only known to be free
	// at probe time; RequestListenerThread binds it for real later.
	for(int i=1025;i<=65535;i++)
	{
		if(isPortAvaliable(i))
		{
			port=i;
			System.out.println("use port:"+port);
			return;
		}
	}
	System.out.println("no avaliable port");
	
	return;
}
public void stop()
{
	if(thread!=null)
	{
		System.out.println("MapResourceServer stop");
		try {
			// Closing the socket makes the blocked accept() in RequestListenerThread.run throw an
			// IOException, which ends its loop. Worker threads already running finish on their
			// own.
			thread.serversocket.close();
			System.out.println("serversocket close");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
private static boolean isPortAvaliable(int port)
{
	// Any exception while opening the socket counts as unavailable.
	boolean available=true;
	ServerSocket sk=null;
	try{
		sk = new ServerSocket(port);
	}catch(Exception e){
		available=false;
	}finally{
		try {
			if(sk!=null)sk.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	return available;
}

public static void initTileManager(String dir) {
	

	 // The config file maps each city name to the version last unpacked successfully. It is
	 // created empty on first run so the load below finds a file.
	 File cfgFile = new File(dir+"/offlinemap.cfg");

	 //make sure the dir is exist;
	 cfgFile.getParentFile().mkdir();
	 
	 Properties properties = new  Properties();  
	
	 try {
		 
		if(!cfgFile.exists())cfgFile.createNewFile();
		FileInputStream in=new FileInputStream(cfgFile);
		try { properties.load(in); } finally { in.close(); }
		
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	} catch (IOException e1) {
		e1.printStackTrace();
	} 
	
	// TileManager is initialised with the MapData directory before the city-file checks and
	// unpacking below.
	TileManager.init(dir+"/MapData");
	
	 File f=new File(dir);
	 File[] files = f.listFiles();
	
	 // Only plain files that TileManager recognises as city files are considered; subdirectories
	 // are skipped.
	 for ( int i = 0; i < files.length; i++) {
		 File file=files[i];
	    if (file.isFile()) {
	    	if(TileManager.checkCityFile(file.getAbsolutePath()))
	    	{
	    		String version= TileManager.getVersionFromCityFile(file.getAbsolutePath());
	    	
	    		String cityName=new String(TileManager.getCityNameFromCityFile( file.getAbsolutePath()));
	    		// Unpacks when the city is unknown or its version string sorts after the stored
	    		// one under String.compareTo, e.g. stored "1" and file "2" gives a positive
	    		// result. The version is recorded only when unPack succeeds, so a failed city is
	    		// retried on the next run.
	    		if(!properties.containsKey(cityName)||version.compareTo(properties.get(cityName).toString())>0)
	    		{
	    			 
	    				boolean sucess=TileManager.unPack(file.getAbsolutePath(),file.getAbsolutePath(),null);
	    				System.out.println("unPack:"+sucess+";"+file.getAbsolutePath() );
	    				if(sucess)properties.put(cityName, version); 
	    			
	    		}
	    	}
	    }
	}
	 try {
		// Writes back all loaded entries plus the newly unpacked versions, replacing the file's
		// previous contents.
		FileOutputStream out=new FileOutputStream(cfgFile);
		try { properties.store(out,null); } finally { out.close(); }
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
}
/**
 * Returns the external storage root path, or null when the media state is anything other than
 * mounted.
 */
private static String getSDPath(){ 
    File sdDir = null; 
    boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
    if(sdCardExist)   
    {                               
      sdDir = Environment.getExternalStorageDirectory();//获取跟目录 
   }  
    if(!sdCardExist)return null;
    return sdDir.toString(); 
} 

/**
 * Matches tile paths ending in row_col with a GIF, JPG or PNG extension. Group 1 is the level and
 * groups 4 and 5 are the row and column; groups 2, 3 and 6 are not used.
 */
static   Pattern imgPattern=Pattern.compile("^/seamless1/0/188/(\\d+)/(\\d+)/(\\d+)/(\\d+)_(\\d+)\\.(GIF|JPG|PNG)$");
static class OffineMapHttpRequestHandler implements HttpRequestHandler  {

  public OffineMapHttpRequestHandler() {
      super();
  }
 

  public void handle(
          final HttpRequest request, 
          final HttpResponse response, 
          final HttpContext context) {
      
      String resource=request.getRequestLine().getUri();
  
      try{
    	  Matcher matcher=imgPattern.matcher(resource);
    	  if(matcher!=null&&matcher.matches())
    	  {
    		  String level=matcher.group(1);
    		  String row=matcher.group(4);
    		  String col=matcher.group(5);
    		  
    		  // The level passed to TileManager is 728 minus the URL value. For example, a level
    		  // of 710 with 30_40.PNG requests level 18, row 30, column 40.
    		  TileDataV0 tileDataV0= TileManager.getTileV0(0, 728-Integer.parseInt(level), Integer.parseInt(row), Integer.parseInt(col));
    		  
    		  if(tileDataV0!=null)
    		  {
    			  System.out.println("^^offline:"+resource);
    			  // A found tile is returned as raw bytes with status 200 and an octet-stream
    			  // content type, whatever extension the URL had.
    			  response.setStatusCode(HttpStatus.SC_OK);
        		  ByteArrayEntity entity=new ByteArrayEntity(tileDataV0.getData());
        		  entity.setContentType("application/octet-stream");
        		  response.setEntity(entity);
        		  return ;
    		  }
    	  }
      }
      catch (Exception e) {
    	  // Parse or lookup errors are only logged, so the request falls through to the redirect
    	  // below, like a missing tile.
    	  e.printStackTrace(System.out);
	}
      
      // 离线数据中没有该图块时重定向到在线图块服务器
      String imgurl="http://tiles.example"+resource;
 	  System.out.println("^^redirect:"+imgurl);
      // A path that did not match, or a tile that was not found, gets a 301 to the same path on
      // the online tile server.
      response.setStatusCode(HttpStatus.SC_MOVED_PERMANENTLY);
      response.addHeader("Location", imgurl);
 }

}



 static class RequestListenerThread extends Thread {

     private final HttpParams params; 
     private final ServerSocket serversocket; 
     private final HttpService httpService;
     
     public RequestListenerThread(int port) throws IOException {
         // getByName(null) resolves to the loopback address, so only local clients can connect. A
         // backlog of 0 leaves the queue length to the default.
         this.serversocket = new ServerSocket(port, 0, InetAddress.getByName(null));
         this.serversocket.setReuseAddress(true);
         
         this.params = new BasicHttpParams();
         
         // Accepted connections time out reads after 5000 ms and use an 8 KB socket buffer with
         // TCP_NODELAY on.
         this.params
             .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
             .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
             .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
             .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true);
         HttpProtocolParams.setVersion(this.params, HttpVersion.HTTP_1_1);
         HttpProtocolParams.setContentCharset(this.params, "ISO-8859-1");
         HttpProtocolParams.setUseExpectContinue(this.params, true);
         
         // Set up HTTP protocol processor for incoming connections
         BasicHttpProcessor httpproc = new BasicHttpProcessor();
         
         
         // Set up request handlers
         
        
         this.httpService = new HttpService(
                 httpproc, 
                 new DefaultConnectionReuseStrategy(), 
                 new DefaultHttpResponseFactory());
         
        
       final HttpRequestHandler handler = new OffineMapHttpRequestHandler();
 // Every URI resolves to the single shared handler, which does its own path matching.
 httpService.setHandlerResolver(
          new HttpRequestHandlerResolver() {

              public HttpRequestHandler lookup (String requestURI) 
              { 
                return handler; 
              }

          });
     }

     public void run() {
         
         // The loop ends when the thread is interrupted, when stop() closes the socket, or when
         // accept or bind throws an IOException. Any such error stops the whole server, not just
         // one connection.
         while (!interrupted()&&!serversocket.isClosed()) {
             try {
                 // Block until a connection is received
                 Socket socket = this.serversocket.accept();
                
                 DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                 conn.bind(socket, this.params); 
                 
                 // Start worker thread
                 Thread t = new WorkerThread(this.httpService, conn);
                 // Workers are daemon threads, so open connections do not keep the process alive.
                 t.setDaemon(true);
                 t.start();
             } catch (InterruptedIOException ex) {
                 break;
             } catch (IOException e) {
                 System.out.println("I/O error initialising connection thread: "  + e.getMessage());
                 break;
             }
         }
     }
 }
 
 
 static class WorkerThread extends Thread {
     
     private final HttpService httpservice;
     private final HttpServerConnection conn;
     
     public WorkerThread(
             final HttpService httpservice, 
             final HttpServerConnection conn) {
         super();
         this.httpservice = httpservice;
         this.conn = conn;
     }

     @Override
     public void run() {
         HttpContext context = new BasicHttpContext(null);
         try {
             if (!Thread.interrupted() && this.conn.isOpen()) {
                 // Handles exactly one request on the connection; the finally block then shuts it
                 // down.
                 this.httpservice.handleRequest(this.conn, context);
             }
         } catch (ConnectionClosedException ex) {
             System.out.println("Client closed connection");
             ex.printStackTrace(System.out);
         } catch (IOException ex) {
             System.out.println("I/O error");
             ex.printStackTrace(System.out);
         } catch (HttpException ex) {
             System.out.println("Unrecoverable HTTP protocol violation: " + ex.getMessage());
             ex.printStackTrace(System.out);
         } finally {
             try {
                 // shutdown force-closes the connection. Its IOException is ignored because the
                 // connection is being discarded anyway.
                 this.conn.shutdown();
             } catch (IOException ignore) {}
         }
     }
     
 }

}
