package com.talsarel.teacher.utils;

import java.util.Comparator;

public class ToSort implements Comparator<String> { 
    
  @Override  
    public int compare(String arg0, String arg1) { 
      
      arg0=PinYinUtils.hanziToPinyin(arg0);
      arg1=PinYinUtils.hanziToPinyin(arg1);
    // Names are compared by pinyin, ignoring case. Names whose pinyin is equal ignoring case give 0
    // in either argument order.
    int result = arg0.compareToIgnoreCase(arg1);   
        if (result > 0) {
              return 1;  
       } else   
            return result < 0 ? -1 : 0;   
    }  
  }
