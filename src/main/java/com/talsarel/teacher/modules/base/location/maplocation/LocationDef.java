/*
 * Shared limits for the location code. MIN_LOC_TIMER (ms) and MIN_LOC_DIS (metres) feed
 * requestLocationUpdates, and MAX_ACCURACY_GPS is compared with Location accuracy in metres.
 */
package com.talsarel.teacher.modules.base.location.maplocation;

public class LocationDef {

	public final static double MAX_DIS_LOC = 10000.0;		//微学习最大定位偏移更新距离
    public final static double MAX_DIS_TOUR = 30.0;			//巡查最大定位偏移更新距离
    public final static double MAX_DIS_MAINCHANNEL = 500.0;	//赶考空中课堂的最大定位偏移更新距离
    
    
    public final static int MIN_LOC_DIS = 30; 			//位置更新最小偏移距离
    public final static int MIN_LOC_TIMER = 0; 			//位置更新最小时间
    public final static int MIN_UPDATELOC_TIMER = 30000; //检测位置更新时间
    public final static int MAX_TIMER_TOUR = 30000;	  		//最大巡查定位间隔时间
    public final static int MAX_ACCURACY_GPS = 1000; 	//GPS最低精度
    /**
     * A cell lookup reply is accepted only when its accuracy is strictly below this value.
     */
    public final static int MAX_ACCURACY_CELL = 5000; 	//Cell ID最低精度
    public final static int MAX_TIMER_MAINCHANNEL = 60000;  //赶考空中课堂更新周期时间
    
}
