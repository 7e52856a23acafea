/*
 * Writes crash reports and a running log to a directory on external storage. The constructor
 * builds the directory path from the storage root plus SDUtils.FSMEETING_CRASH and creates it if
 * storage is mounted. writeCranshFile stores each report as an hour-minute-second .txt file inside
 * a per-day folder, and writeLogToFile appends timestamped lines to one log file in the root
 * directory. Both check that storage is mounted before writing and catch their own exceptions.
 */
package com.drabefen.fastmeeting.function;

import android.os.Environment;

import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.SDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HstFile {
	
	private String TAG="CrashFile";
	private static String dir = SDUtils.FSMEETING_CRASH;  
	private File rootFile;
	private DateFormat formatter;
	
	public HstFile(){
		formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
		initDir();
	}
	private void initDir(){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path=Environment.getExternalStorageDirectory().getPath()+dir;
			rootFile = new File(path);
			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
		}
	}
	
	/**
	 * 产生异常时，保存异常信息
	 * @return 写入的文件路径
	 */
	public String writeCranshFile(String ex){
		String filePath = null;
		FileOutputStream fos = null;
		try {
			// For a report written at hour 14, minute 5, second 9, the file name is 14-05-09.txt
			// inside the folder for the current day.
			String timePath = getCurrentDay();
			String fileName = getCurrentTime() + ".txt";
			// 如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
            LogUtil.v(TAG,"Environment.getExternalStorageState()="+Environment.getExternalStorageState()+"" );
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
    			File fileTime = new File(rootFile, timePath);  
    		    if (!fileTime.exists()) {  
    		    	fileTime.mkdirs(); 
    		    }  
    		    // filePath is set only in the mounted branch, so the method returns null when
    		    // storage is unavailable; it can still be non-null if the write that follows
    		    // throws.
    		    filePath = fileTime.getAbsolutePath()+File.separator+fileName;
    			fos = new FileOutputStream(filePath);
    			fos.write(ex.toString().getBytes());
            }
            // Logs the report text whether or not it reached storage.
            LogUtil.e(TAG, "错误"+ex.toString());
		} catch (Exception e) {
			LogUtil.e(TAG, "an error occured while writing file..." + e);
		}finally {
			// Closing happens in finally so the stream is released even when the write throws.
			if(fos !=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filePath;
	}
	/**
	 * 追加一行带时间的日志到日志文件
	 */
	public void writeLogToFile(String value){
		try {
			if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
				String fileName="日志记录.txt";
    			File filelog = new File(rootFile, fileName);  
    			FileWriter fw;
    			// Opened in append mode, so each call adds to the existing file rather than
    			// replacing it; each line ends with a bare carriage return.
    			fw = new FileWriter(filelog.getAbsoluteFile(),true);
    			
            	// A null value still opens and closes the file but writes nothing.
            	if(value !=null){
            		String time=formatter.format(new Date());
                	String line=time+":"+value;
            		fw.write(line+"\r");
            	}
            	fw.close();
			}
		} catch (Exception e1) {
		}
	}
	
	private String getCurrentDay() {  
	    Calendar calendar = Calendar.getInstance();  
	    int year = calendar.get(Calendar.YEAR);  
	    // Calendar months count from 0, so 1 is added to get the usual 1 to 12.
	    int month = calendar.get(Calendar.MONTH) + 1;  
	    int day = calendar.get(Calendar.DAY_OF_MONTH);  
	    return year + "-" + getNumber(month) + "-" + getNumber(day);  
	}  
	
	private String getCurrentTime() {  
	    Calendar calendar = Calendar.getInstance();  
	    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);  
	    int minute = calendar.get(Calendar.MINUTE);  
	    int second = calendar.get(Calendar.SECOND);  
	    return getNumber(hourOfDay) + "-" + getNumber(minute) + "-" + getNumber(second);  
	}  
	
	/**
	 * Pads to two digits: 7 becomes "07", while 12 stays "12".
	 */
	public String getNumber(int number) {  
	    return number >= 10 ? ("" + number) : ("0" + number);  
	}  
}
