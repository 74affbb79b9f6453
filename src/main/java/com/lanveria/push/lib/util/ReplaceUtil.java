/*
 * Rewrites the serPointFs array inside a JSON-like string between two point notations: quoted
 * strings like "{275, 194.5}" and objects like {"floatX":275,"floatY":194.5}. Both methods split
 * the input into the text before the array, the array body and the text after it. They rebuild
 * only the body, point by point. When no serPointFs array is found, they return the input
 * unchanged. main prints one decoded result and its round trip through replaceCoding.
 */
package com.lanveria.push.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplaceUtil {
	/* 解码：处理时注意："serPointFs":[...] 这段信息格式 */
	public static String replaceDecode(String sourceString) {
		StringBuffer temp = new StringBuffer("");
		// Group 2 stops at the first closing bracket after serPointFs; group 3 keeps any trailing
		// text, even text that is not JSON.
		String regex = "(.*)\"serPointFs\":\\[(.+?)\\](.*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(sourceString);

		if (matcher.find()) {
		    // 可能有多个点，需要再次解析
			String regex2 = "\"\\{([0-9]*.[0-9]*),\\s*([0-9]*.[0-9]*)\\}\"";
			Pattern pattern2 = Pattern.compile(regex2);
			Matcher matcher2 = pattern2.matcher(matcher.group(2));
			
			temp.append(matcher.group(1));
			temp.append("\"serPointFs\":[");
			
			boolean first = true;
			
			// Each matched point becomes one object, and the first flag puts a comma before every
			// point but the first. If no point matches, the array is written empty.
			while(matcher2.find()){
				if(first){
					temp.append("{\"floatX\":" + matcher2.group(1) + ",\"floatY\":" + matcher2.group(2) +"}");
						first = false;
				}else{
					temp.append(",{\"floatX\":" + matcher2.group(1) + ",\"floatY\":" + matcher2.group(2) + "}");
				}
			}
			
			temp.append("]");
			temp.append(matcher.group(3));
			
			sourceString = temp.toString();
		}

		return sourceString;
	}

	
	/* 编码：把 {"floatX":x,"floatY":y} 还原为 "{x, y}" 格式 */
	public static String replaceCoding(String sourceString){
		StringBuffer temp = new StringBuffer("");
		String regex = "(.*)\"serPointFs\":\\[(.+?)\\](.*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(sourceString);

		if (matcher.find()) {
			// Matches the objects that replaceDecode emits, e.g. {"floatX":275,"floatY":194.5},
			// which is written back as "{275, 194.5}".
			String regex2 = "\\{\"floatX\":([0-9]*.[0-9]*),\\s*\"floatY\":([0-9]*.[0-9]*)\\}";
			Pattern pattern2 = Pattern.compile(regex2);
			Matcher matcher2 = pattern2.matcher(matcher.group(2));
			
			temp.append(matcher.group(1));
			temp.append("\"serPointFs\":[");
			
			boolean first = true;
			
			while(matcher2.find()){
				if(first){
					temp.append("\"{" + matcher2.group(1) + ", " + matcher2.group(2) +"}" +'\"');
						
					first = false;
				}else{
					temp.append(",\"{" + matcher2.group(1) + ", " + matcher2.group(2) +"}"+'\"');
				}
			}
			
			temp.append("]");
			temp.append(matcher.group(3));
			
			sourceString = temp.toString();
		}
		
		return sourceString;
	}

	public static void main(String[] args) {
		// Sample input with trailing text after the JSON, which both methods carry through
		// unchanged.
		String test = "{\"STATUS\":\"0\",\"INFO\":{\"serBitmap\":\"\",\"action\":5,\"trajectory\":{\"trajectoryWidth\":2,\"serPointFs\":[\"{275, 194.5}\",\"{283.5, 192}\",\"{296, 192}\",\"{318.5, 197}\",\"{343.5, 205.5}\",\"{370.5, 218}\",\"{395.5, 232}\",\"{419.5, 248}\",\"{441.5, 266}\",\"{458.5, 284}\",\"{470, 301}\",\"{474, 315.5}\",\"{474.5, 327}\",\"{472, 338}\",\"{458, 347.5}\",\"{434, 353}\",\"{402, 353}\",\"{364, 351}\",\"{327, 347}\",\"{296, 344}\",\"{276, 342.5}\",\"{261.5, 341}\",\"{252.5, 340.5}\",\"{248.5, 340.5}\",\"{248, 340.5}\",\"{256, 342.5}\",\"{284, 353}\",\"{320.5, 368.5}\",\"{363.5, 385.5}\",\"{408.5, 404}\",\"{452, 421.5}\",\"{492.5, 438}\",\"{526.5, 453.5}\",\"{550, 464.5}\",\"{573.5, 478}\",\"{575.5, 479.5}\"],\"colorHex\":0,\"lineMode\":\"default_line\"}},\"GID\":\"1369\",\"SUBJECT\":{\"lable\":\"2\"},\"FLAG\":\"1\"}abcdefghijklmnopqrstuvwxyz";

		System.out.println(replaceDecode(test));
		System.out.println(replaceCoding(replaceDecode(test)));
	}
}
