/*
 * Builds and checks short-lived tokens. G_Encrypt derives a key from the current Hong Kong time to
 * the second, runs DES2 over zero-padded data, and interleaves the key bytes into the output at
 * positions fixed by the minute and second. G_Decrypt recovers minute and second from the first
 * two bytes, recomputes the same positions, pulls the key and full timestamp back out, rejects
 * tokens more than 30 minutes off, then reassembles the cipher text and matches its DES2 output
 * against three client names. getHeaders base64-encodes a fresh token for the android client name,
 * and main runs one round trip.
 */
package com.talsarel.teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @brief functions 加密/解密 代码 客户端、服务器端 加密字符传等一致就行
 */
public class DHAEncrypt {

	private int G_Decrypt(byte[] szData)  
	{  
	    // 42 matches the 32-byte padding floor of G_Encrypt plus the 10 bytes it adds; shorter
	    // input returns 0 at once.
	    if( szData.length <42)  
	    {  
	        return 0;  
	    }  
	  
	    String[]  G_AhthoStrings =  new String[]{ "dh_client_ios", "dh_client_android", "dh_client_others" };  
	    int nTimeStamp = 30*60;  //allowed clock difference, in seconds
	  
	    byte[] arAddon = new byte[] {0x16, 0x16, 0x41, 0x54, 0x30, 0x12, 0x24};  
	    byte[] arDate = new byte[7];  
	    byte[] arKey = new byte[8];  
	    byte[] arKeyPos = new byte[8];  
	  
	    //get variable   
	    int nLeft = szData[1] %3 ;  
	    // Undoes how G_Encrypt writes arKey[6] into byte 1: for a byte of 86, 86%3 is 2, so nLeft
	    // becomes 1 and the second is 86-36-1 = 49.
	    if( nLeft != 0 )  
	    {  
	        nLeft = 3 - nLeft;  
	    }  
	    arDate[6] = (byte)(szData[1] - 36 - nLeft);    
	    // Byte 0 is arKey[5], so the minute follows once the second is known: with byte 70 and
	    // second 49, 70-18-49%12 = 51.
	    arDate[5] = (byte)( szData[0] - 18 - arDate[6]%12 );  
	  
	    //key pos   
	    arKeyPos[0]   = (byte)(arDate[5]/10);   
	    // These positions and the addon shifts below must use exactly the formulas of G_Encrypt;
	    // any difference moves every key byte and corrupts every recovered date byte.
	    arKeyPos[1]   = (byte)(arKeyPos[0] + 1);   
	    arKeyPos[2]   = (byte)(arDate[5]%10 + 7);   
	    arKeyPos[3]   = (byte)(arKeyPos[2] + 1);   
	    arKeyPos[4]   = (byte)(arDate[6]/10 + 17);   
	    arKeyPos[5]   = (byte)(arKeyPos[4] + 1);   
	    arKeyPos[6]   = (byte)(arDate[6]%10 + 24);   
	    arKeyPos[7]   = (byte)(arKeyPos[6] + 1);   
	  
	    //adjust addon by second   
	    arAddon[0] += (byte)(arDate[6]%2);   
	    arAddon[1] += (byte)(arDate[6]%3);   
	    arAddon[2] += (byte)(arDate[6]%4);   
	    arAddon[3] += (byte)(arDate[6]%6);   
	    arAddon[4] += (byte)(arDate[6]%9);   
	    arAddon[5] += (byte)(arDate[6]%12);   
	    arAddon[6] += (byte)(arDate[6]%3);   
	      
	    for( int i=0; i<8; i++ )   
	    {  
	        // Key bytes sit two past their position because bytes 0 and 1 hold the header;
	        // arKey[7] is read for DES2 but has no date byte.
	        arKey[i] = szData[ arKeyPos[i]+2 ];  
	        if( i != 7 )   
	        {  
	            arDate[i] = (byte)(arKey[i] - arAddon[i]);   
	        }    
	    }   
	   // check date   
	    String dateStr = String.format("%d/%d/%d %d:%d:%d", arDate[0]*100 + arDate[1], arDate[2],  
	            arDate[3], arDate[4], arDate[5], arDate[6] );  
	    SimpleDateFormat sdf ;  
	    sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");  
	    TimeZone timeZone = TimeZone.getTimeZone("Hongkong");   
	    sdf.setTimeZone(timeZone);  
	    // Parsing uses the same Hong Kong zone as G_Encrypt; a difference over 30 minutes either
	    // way returns -1, while a parse failure returns 0.
	    try   
	    {  
	        Date curDate = new Date();  
	        Date dt2 = sdf.parse(dateStr);  
	        long def  = dt2.getTime()- curDate.getTime();
	        if (  (def)  > nTimeStamp * 1000L || (def) < - nTimeStamp * 1000L) 
	        {
	            return -1;
	        }
	    }  
	    catch( Exception e )    
	    {  
	        return 0;  
	    }  
	    //decode  
	    byte[] szBuf = new byte[ szData.length  - 10 ];  
	    // Inverse of the copy in G_Encrypt: each gap between adjacent key positions maps back to
	    // consecutive cipher bytes, dropping the key bytes and header.
	    if( arKeyPos[0]!=0 )   
	    {  
	        System.arraycopy(szData, 2, szBuf, 0,  arKeyPos[0] );  
	    }  
	    for( int i=1; i<8; i++)   
	    {  
	        int nIndex = arKeyPos[i-1] - i + 1;   
	        int nPos = arKeyPos[i-1] + 3;   
	        int nLength = arKeyPos[i] - arKeyPos[i-1] - 1;   
	        if( nLength + nIndex > szData.length)   
	        {  
	            nLength = szData.length - nIndex;   
	        }  
	        if( nLength > 0 )    
	        {  
	            System.arraycopy( szData, nPos, szBuf, nIndex, nLength );  
	        }  
	     }  
	    int nIndex = arKeyPos[7] - 7;   
	    int nPos = arKeyPos[7] + 3;   
	    int nLength = szData.length - nPos;   
	    if( nLength > 0 )    
	    {  
	        System.arraycopy(szData, nPos, szBuf, nIndex, nLength );  
	    }  
	    DES2 des2 = new DES2();    
	       
	    // Same DES2 call as in G_Encrypt but with 0 as the last argument and the key pulled out of
	    // the token.
	    byte[] encryptData = des2.DesEncrypt( arKey, szBuf, 0 );  
	    String encryptString = new String( encryptData );
	    // Returns 1, 2 or 3 for the first client name the decrypted text starts with; 0 means none
	    // matched.
	    for( int i=0; i< G_AhthoStrings.length; i++)  
	    {  
	        String src = G_AhthoStrings[i];  
	        String tgt = encryptString.substring(0,src.length());  
	        if( tgt.equals(src) )  
	        {  
	            return i + 1 ;            
	        }  
	    }  
	    return 0; 
	} 
	private byte[] G_Encrypt( byte[] szData )  
	{  
	    if ( szData.length   <= 0 )  
	    {  
	        throw new RuntimeException("input params illegal!");  
	    }  
	  
	    byte[] arAddon = new byte[] {0x16, 0x16, 0x41, 0x54, 0x30, 0x12, 0x24};  
	    byte[] arDate = new byte[7];  
	    byte[] arKey = new byte[8];  
	    byte[] arKeyPos = new byte[8];  
	  
	    // The current time in the Hong Kong zone becomes seven date bytes: century, year within
	    // century, month 1 to 12, day, hour, minute, second.
	    Calendar c =  Calendar.getInstance(TimeZone.getTimeZone("Hongkong"));   
	    int nYear = c.get(Calendar.YEAR);   
	    arDate[0] = (byte)(nYear/100);   
	    arDate[1] = (byte)(nYear%100);   
	    arDate[2] = (byte)( c.get(Calendar.MONTH)+1);   
	    arDate[3] = (byte)( c.get(Calendar.DAY_OF_MONTH));   
	    arDate[4] = (byte)( c.get(Calendar.HOUR_OF_DAY));   
	    arDate[5] = (byte)( c.get(Calendar.MINUTE));   
	    arDate[6] = (byte)( c.get(Calendar.SECOND));   
	  
	    //key pos   
	    arKeyPos[0]   = (byte)(arDate[5]/10);   
	    // Worked example: minute 37 and second 48 give key positions 3, 4, 14, 15, 21, 22, 32, 33.
	    arKeyPos[1]   = (byte)(arKeyPos[0] + 1);   
	    arKeyPos[2]   = (byte)(arDate[5]%10 + 7);   
	    arKeyPos[3]   = (byte)(arKeyPos[2] + 1);   
	    arKeyPos[4]   = (byte)(arDate[6]/10 + 17);   
	    arKeyPos[5]   = (byte)(arKeyPos[4] + 1);   
	    arKeyPos[6]   = (byte)(arDate[6]%10 + 24);   
	    arKeyPos[7]   = (byte)(arKeyPos[6] + 1);   
	  
	    //adjust addon by second   
	    arAddon[0] += (byte)(arDate[6]%2);   
	    arAddon[1] += (byte)(arDate[6]%3);   
	    arAddon[2] += (byte)(arDate[6]%4);   
	    arAddon[3] += (byte)(arDate[6]%6);   
	    arAddon[4] += (byte)(arDate[6]%9);   
	    arAddon[5] += (byte)(arDate[6]%12);   
	    arAddon[6] += (byte)(arDate[6]%3);   
	    //generate key   
	    for( int i=0; i<7; i++ )   
	    {  
	        // Only the first seven key bytes are date plus addon; arKey[7] keeps its default 0.
	        arKey[i] = (byte)(arDate[i] + arAddon[i] );  
	    }  
	    DES2 des2 = new DES2();  
	  
	    int nRetLength = szData.length;  
	    // Short input is padded with zeros to 32 bytes, so the 17-byte android client name becomes
	    // 17 data bytes and 15 zeros.
	    if( nRetLength < 32)  
	    {  
	        nRetLength = 32;  
	    }  
	    byte[] szBuf = new byte[nRetLength];  
	    for(int i = szData.length ; i<nRetLength; i++)  
	    {  
	        szBuf[i] = 0;  
	    }  
	    System.arraycopy(szData, 0, szBuf, 0, szData.length);  
	    byte[] encryptData = des2.DesEncrypt( arKey,  szBuf,
	    		1);  
	    // The output grows by 10: two header bytes plus the eight key bytes.
	    nRetLength = encryptData.length + 10;  
	    byte[] ret = new byte[nRetLength];  
	    //fill info   
	    ret[0] = arKey[5];   
	    ret[1] = arKey[6];   
	    for( int i=0; i<8; i++ )   
	    {  
	        ret[ arKeyPos[i]+2 ] = arKey[i];   
	    }   
	  
	    if(arKeyPos[0] != 0 )   
	    {  
	        System.arraycopy(encryptData, 0, ret, 2, arKeyPos[0] );
	    }  
	    // Fills the gaps between key bytes with consecutive cipher bytes. With positions 3, 4, 14:
	    // cipher 0 to 2 goes to output 2 to 4, output 5 holds key 0, the empty gap copies nothing,
	    // output 6 holds key 1, cipher 3 to 11 fills output 7 to 15, and output 16 holds key 2.
	    for( int i=1; i<8; i++)   
	    {  
	        int nIndex = arKeyPos[i-1] - i + 1;   
	        int nPos = arKeyPos[i-1] + 3;   
	        int nLength = arKeyPos[i] - arKeyPos[i-1] - 1;   
	        if( nLength + nIndex > encryptData.length)   
	        {  
	            nLength = encryptData.length - nIndex;   
	        }  
	        if( nLength > 0 )    
	        {  
	            System.arraycopy(encryptData, nIndex, ret, nPos, nLength );   
	        }  
	    }  
	    // Everything after the last key byte is the rest of the cipher text; its cipher index is
	    // arKeyPos[7]-7 because two header bytes and all eight key bytes come before it.
	    int nIndex = arKeyPos[7] - 7;   
	    int nPos = arKeyPos[7] + 3;   
	    int nLength = encryptData.length - nIndex;   
	    if( nLength > 0 )    
	    {  
	        System.arraycopy(encryptData, nIndex, ret, nPos, nLength );   
	    }  
	    return ret;  
	}  
	public static void main(String[] args)  
	{  
	    // Round trip: prints the token length and hex bytes, then the code from G_Decrypt, which
	    // is 2 for the android client name when the clock check passes.
	    DHAEncrypt enc = new DHAEncrypt();  
	    String dataStr = "dh_client_android";  
	    byte[] data = dataStr.getBytes();  
	    byte[] ret =  enc.G_Encrypt(data);  

	    System.out.println("encrypt result length "+ret.length);  

	    for( int i=0; i< ret.length; i++)  
	    {  
	        String str =  String.format("%02X", ret[i]);  
	        System.out.print( str);  
	    }  
	    System.out.println();  



	    int type = enc.G_Decrypt(ret);  
	    System.out.println("decrypt result:" + type);  
	     
	}

	public static String getHeaders() {
		// Each call gives a different token because the key comes from the current second, and
		// G_Decrypt accepts it only within 30 minutes of the time it was made.
		DHAEncrypt enc = new DHAEncrypt();  
	    String dataStr = "dh_client_android";  
	    byte[] data = dataStr.getBytes();  
	    byte[] ret =  enc.G_Encrypt(data);  
		return Base64Util.encode(ret);
	}
}
