/*
 * Wraps a CDMA cell location and forwards each getter to it unchanged.
 */
package com.fentetix.mapapi;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;

/**
 * CdmaCellLocation 的代理，转发基站ID、网络ID、系统ID及经纬度的查询。
 */
class CdmaCellLocationProxy {

	private CdmaCellLocation cell;

	/**
	 * The cast throws ClassCastException unless the given location is a CdmaCellLocation, so
	 * callers must check the type first.
	 */
	public CdmaCellLocationProxy(CellLocation location) {
		cell = (CdmaCellLocation) location;
	}

	public CdmaCellLocation getCell() {
		return this.cell; 
	}

	public int getBaseStationLatitude() {
		return cell.getBaseStationLatitude();
	}

	public int getBaseStationLongitude() {
		return cell.getBaseStationLongitude();
	}

	public int getBaseStationId() {
		return cell.getBaseStationId();
	}

	public int getNetworkId() {
		return cell.getNetworkId();
	}

	public int getSystemId() {
		return cell.getSystemId();
	}

}
