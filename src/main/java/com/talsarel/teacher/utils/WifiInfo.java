/*
 * Holds a network's level, BSSID and SSID; sorting a list puts higher level first.
 */
package com.talsarel.teacher.utils;

public class WifiInfo implements Comparable<WifiInfo> {
	public int level;
	public String BSSID;
	public String SSID;
	public WifiInfo(){
	}
	@Override
	public int compareTo(WifiInfo another) {
		if(another.level ==this.level){
			return 0;
		}else if(another.level > this.level){
			return 1;
		}else{
			return -1;
		}
	}

}
