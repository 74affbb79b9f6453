/*
 * Reads the bundled asset named "face" as UTF-8 text and returns its lines as a list, one string
 * per line.
 */
package com.talsarel.teacher.modules.im;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	//表情列表
	public static List<String> getEmojiFile(Context context){
		try {
			List<String> list = new ArrayList<String>();
			InputStream in = context.getResources().getAssets().open("face");
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String str = null;
				while ((str = br.readLine()) != null) {
					list.add(str);
				}
				return list;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException, so callers must handle null as well as an empty list.
		return null;
	}

}
