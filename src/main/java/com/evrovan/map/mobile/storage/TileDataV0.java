package com.evrovan.map.mobile.storage;

/**
 * One cached tile as the native TileStorage hands it over (getTileV0) and takes it back
 * (addTileV0): the image bytes, their request parameters and the expiry time.
 */
public class TileDataV0 {
	
	private byte[] data;
	private byte[] params;
	private long expireTime;
	
	public TileDataV0(byte[] data, byte[] params, long expireTime) {
		this.data = data;
		this.params = params;
		this.expireTime = expireTime;
	}
	
	public byte[] getData() {
		return data;
	}
	
	public byte[] getParams() {
		return params;
	}
	
	public long getExpireTime() {
		return expireTime;
	}
}
