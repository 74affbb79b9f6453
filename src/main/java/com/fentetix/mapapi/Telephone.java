/*
 * Collects phone, SIM and network values and encodes them either as binary tag-length-value
 * records or as JSON objects. The binary writers append to the caller's stream a group header
 * byte, a record count and then the records. Each record is a tag byte, a one-byte length and the
 * string's bytes in the platform default charset. Strings that are null, empty or 255 bytes or
 * longer are left out of both encodings, while networkType and isNetworkRoaming are always
 * included. reset returns the network, SIM and identifier fields to their initial values so the
 * object can be refilled.
 */
package com.fentetix.mapapi;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录手机信息，诸如基带状态等
 *
 */
class Telephone {
	public String model = null;
	public String deviceId = null;
	public String deviceSoftwareVersion = null;
	public String line1Number = null;
	
	public String networkCountryIso = null;
	public String networkOperator = null;
	public String networkOperatorName = null;
	/**
	 * The default 0 is still written by both network encoders, since this field has no presence
	 * check.
	 */
	public int networkType = 0;
	public String simCountryIso = null;
	public String simOperator = null;
	public String SimOperatorName = null;
	public String SimSerialNumber = null;
		
	public String subscriberId = null;
	public boolean isNetworkRoaming = false;
	
	public void writeNetworkInfo(ByteArrayOutputStream baos){
		int number = 0;
		// Records go into a scratch stream first because the count must precede them and is known
		// only after every field is checked.
		ByteArrayOutputStream baosTemp = new ByteArrayOutputStream();
		
		if(null != networkCountryIso){
			// Below 255 keeps the length within the single byte written next. For example, the
			// two-letter code us gives bytes 03 02 75 73.
			if((networkCountryIso.getBytes().length > 0) && (networkCountryIso.getBytes().length < 255)){
				baosTemp.write(3);
				baosTemp.write(networkCountryIso.getBytes().length);
				baosTemp.write(networkCountryIso.getBytes(), 0, networkCountryIso.getBytes().length);
				number++;		
			}
		}
		
		if(null != networkOperator){
			if((networkOperator.getBytes().length > 0) && (networkOperator.getBytes().length < 255)){
				baosTemp.write(4);
				baosTemp.write(networkOperator.getBytes().length);
				baosTemp.write(networkOperator.getBytes(), 0, networkOperator.getBytes().length);
				number++;		
			}
		}

		if(null != networkOperatorName){
			if((networkOperatorName.getBytes().length > 0) && (networkOperatorName.getBytes().length < 255)){
				baosTemp.write(5);
				baosTemp.write(networkOperatorName.getBytes().length);
				baosTemp.write(networkOperatorName.getBytes(), 0, networkOperatorName.getBytes().length);
				number++;		
			}
		}

		// networkType is sent as its decimal text, so 13 becomes tag 6, length 2, then the bytes
		// for '1' and '3'.
		baosTemp.write(6);
		baosTemp.write(String.valueOf(networkType).getBytes().length);
		baosTemp.write(String.valueOf(networkType).getBytes(), 0, String.valueOf(networkType).getBytes().length);
		number++;
		
		if(null != simCountryIso){
			if((simCountryIso.getBytes().length > 0) && (simCountryIso.getBytes().length < 255)){
				baosTemp.write(7);
				baosTemp.write(simCountryIso.getBytes().length);
				baosTemp.write(simCountryIso.getBytes(), 0, simCountryIso.getBytes().length);
				number++;		
			}
		}

		if(null != simOperator){
			if((simOperator.getBytes().length > 0) && (simOperator.getBytes().length < 255)){
				baosTemp.write(8);
				baosTemp.write(simOperator.getBytes().length);
				baosTemp.write(simOperator.getBytes(), 0, simOperator.getBytes().length);
				number++;		
			}
		}

		if(null != SimOperatorName){
			if((SimOperatorName.getBytes().length > 0) && (SimOperatorName.getBytes().length < 255)){
				baosTemp.write(9);
				baosTemp.write(SimOperatorName.getBytes().length);
				baosTemp.write(SimOperatorName.getBytes(), 0, SimOperatorName.getBytes().length);
				number++;		
			}
		}

		// The boolean is sent as the text true or false, so the length byte is 4 or 5.
		baosTemp.write(10);
		baosTemp.write(String.valueOf(isNetworkRoaming).getBytes().length);
		baosTemp.write(String.valueOf(isNetworkRoaming).getBytes(), 0, String.valueOf(isNetworkRoaming).getBytes().length);
		number++;

		// Group header 7 and the record count precede the buffered records.
		if(number != 0){
			baos.write(7);
			baos.write(number);
			baos.write(baosTemp.toByteArray(), 0, baosTemp.size());
		}	
	}

	/**
	 * Uses the same encoding as writeNetworkInfo, but under group header 5. No record here is
	 * unconditional, so when no field qualifies the stream is left untouched.
	 */
	public void writeDeviceInfo(ByteArrayOutputStream baos){
		int number = 0;
		ByteArrayOutputStream baosTemp = new ByteArrayOutputStream();

		// Tags start at 4 and run to 8 for this group, numbered separately from the network
		// group's tags.
		if(null != deviceId){
			if((deviceId.getBytes().length > 0) && (deviceId.getBytes().length < 255)){
				baosTemp.write(4);
				baosTemp.write(deviceId.getBytes().length);
				baosTemp.write(deviceId.getBytes(), 0, deviceId.getBytes().length);
				number++;		
			}
		}
		
		
		if(null != deviceSoftwareVersion){
			if((deviceSoftwareVersion.getBytes().length > 0) && (deviceSoftwareVersion.getBytes().length < 255)){
				baosTemp.write(5);
				baosTemp.write(deviceSoftwareVersion.getBytes().length);
				baosTemp.write(deviceSoftwareVersion.getBytes(), 0, deviceSoftwareVersion.getBytes().length);
				number++;		
			}
		}
		
		if(null != line1Number){
			if((line1Number.getBytes().length > 0) && (line1Number.getBytes().length < 255)){
				baosTemp.write(6);
				baosTemp.write(line1Number.getBytes().length);
				baosTemp.write(line1Number.getBytes(), 0, line1Number.getBytes().length);
				number++;
			}
		}
		
		if(null != subscriberId){
			if((subscriberId.getBytes().length > 0) && (subscriberId.getBytes().length < 255)){
				baosTemp.write(7);
				baosTemp.write(subscriberId.getBytes().length);
				baosTemp.write(subscriberId.getBytes(), 0, subscriberId.getBytes().length);
				number++;		
			}
		}
		
		if(null != model){
			if((model.getBytes().length > 0) && (model.getBytes().length < 255)){
				baosTemp.write(8);
				baosTemp.write(model.getBytes().length);
				baosTemp.write(model.getBytes(), 0, model.getBytes().length);
				number++;		
			}
		}
		
		if(number != 0){
			baos.write(5);
			baos.write(number);
			baos.write(baosTemp.toByteArray(), 0, baosTemp.size());
		}
	}
	
	/**
	 * Mirrors writeNetworkInfo with the same length filter, using short keys instead of tags.
	 * ntype and roaming are always present, and roaming is a JSON boolean rather than text.
	 */
	public JSONObject jsonNetwork() throws JSONException{
		JSONObject json = new JSONObject();
		
		if(null != networkCountryIso){
			if((networkCountryIso.getBytes().length > 0) && (networkCountryIso.getBytes().length < 255)){
				json.put("nci", networkCountryIso);	
			}
		}
		
		if(null != networkOperator){
			if((networkOperator.getBytes().length > 0) && (networkOperator.getBytes().length < 255)){
				json.put("no", networkOperator);
			}
		}

		if(null != networkOperatorName){
			if((networkOperatorName.getBytes().length > 0) && (networkOperatorName.getBytes().length < 255)){
				json.put("non", networkOperatorName);
			}
		}

		// Stored as a JSON number here, not the decimal text used in the binary form.
		json.put("ntype", networkType);

		
		if(null != simCountryIso){
			if((simCountryIso.getBytes().length > 0) && (simCountryIso.getBytes().length < 255)){
				json.put("sci", simCountryIso);
			}
		}


		if(null != simOperator){
			if((simOperator.getBytes().length > 0) && (simOperator.getBytes().length < 255)){
				json.put("so", simOperator);
			}
		}
	

		if(null != SimOperatorName){
			if((SimOperatorName.getBytes().length > 0) && (SimOperatorName.getBytes().length < 255)){
				json.put("son", SimOperatorName);
			}
		}


		json.put("roaming", isNetworkRoaming);
		
		return json;
	}

	/**
	 * Mirrors writeDeviceInfo, but returns an empty object rather than null when no field
	 * qualifies.
	 */
	public JSONObject jsonDevice() throws JSONException{
		JSONObject json = new JSONObject();
		
		if(null != deviceId){
			if((deviceId.getBytes().length > 0) && (deviceId.getBytes().length < 255)){
				json.put("id", deviceId);
			}
		}
		
		
		if(null != deviceSoftwareVersion){
			if((deviceSoftwareVersion.getBytes().length > 0) && (deviceSoftwareVersion.getBytes().length < 255)){
				json.put("dsv", deviceSoftwareVersion);
			}
		}
		
		if(null != line1Number){
			if((line1Number.getBytes().length > 0) && (line1Number.getBytes().length < 255)){
				json.put("line", line1Number);
			}
		}
		
		if(null != subscriberId){
			if((subscriberId.getBytes().length > 0) && (subscriberId.getBytes().length < 255)){
				json.put("sid", subscriberId);
			}
		}
		
		if(null != model){
			if((model.getBytes().length > 0) && (model.getBytes().length < 255)){
				json.put("model", model);
			}
		}

		return json;
	}
	
	
	/**
	 * Restores the defaults so values from a previous reading are not encoded again.
	 */
	public void reset(){
		deviceId = null;
		deviceSoftwareVersion = null;
		line1Number = null;
		networkCountryIso = null;
		networkOperator = null;
		networkOperatorName = null;
		networkType = 0;
		simCountryIso = null;
		simOperator = null;
		SimOperatorName = null;
		SimSerialNumber = null;
		subscriberId = null;
		isNetworkRoaming = false;
	}
}
