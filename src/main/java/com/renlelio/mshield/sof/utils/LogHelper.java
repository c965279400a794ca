/*
 * Wraps android.util.Log so that debug, info and error catch any exception from logging and return
 * 6 in place of Log's own result. Only error also appends the entry to a text file, and only when
 * saveToFile is set. writeToFile builds that line and chooses the file. Every setting is a mutable
 * static field shared by all callers.
 */
package com.renlelio.mshield.sof.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类
 */
public class LogHelper {
	
	//日志路径
	public static  String   logDir = "/sdcard/CQccitlog";
	//日志级别
	public static  int   logLevel = 2;
	//日志名称
	public static  String  logFileName = "ccitLog.txt";
	//是否保存到文件
	public static  Boolean   saveToFile = false;
	public static  SimpleDateFormat dateTimeFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
     /**
      * dateFormat makes the file-name prefix, so each day gets its own file named by the date
      * followed by logFileName.
      */
     public static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	
	public static int  debug(String logTag , String message){
		 try
		    {
			 	return 	Log.d(logTag,message);
		    }
		    catch (Exception e)
		    {
		    	e.printStackTrace();
		        return 6;
		    }
	}
     /**
	  * 把日志信息记入文件
	  */
    public static void  writeToFile(String logLevel,String logTag, String message){
      	Date         date = new Date();
      	String      dateStr = dateFormat.format(date);
    	
      	// Four spaces separate the fields: timestamp, level letter, tag and message.
      	String      logMessage = dateTimeFormat.format(date)+"    "+logLevel+"    "+logTag+"    "+message;
        
      	
        File  path = new File(logDir);
        if(!path.exists())
        {
        	path.mkdirs();
        }
        File file = new File(path.toString(),dateStr+logFileName);
        // If createNewFile fails, the error is ignored, because FileWriter in append mode below
        // creates a missing file anyway.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {

            }
        }
        FileWriter fw = null;
        BufferedWriter  writer  =  null;
        try {

            // Append mode keeps earlier lines of the same day's file.
            fw = new FileWriter(file, true);
            writer = new BufferedWriter(fw);
            writer.write(logMessage);
            writer.newLine();//换行
            writer.close();

            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
       
        
    }
	/**
	 * 打印info信息
	 */
	public static int  info(String logTag , String message){
		
		 try
		    {
			 	return 	Log.i(logTag,message);
		    }
		    catch (Exception e)
		    {
		    	e.printStackTrace();
		        return 6;
		    }
	}
	/**
	 * 打印出现的异常信息
	 */
	public static int  error(String logTag , String message){
		try
	    {
			// The file is written before logcat. A runtime exception from writeToFile skips Log.e
			// and returns 6, while an IOException is handled inside writeToFile.
			if(saveToFile)
	        {
	        	writeToFile("E", logTag, message);
	        }
		    return	Log.e(logTag,message);
	    }
	    catch (Exception e)
	    {
	        return 6;
	    }
	}
}
