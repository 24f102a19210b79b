/*
 * Formats a byte count by dividing by 1024 step by step and stopping at the first unit where the
 * value is below 1, printing KB, MB, GB and TB values rounded half-up to two decimals.
 */
package com.dalvotix.arcade.utils;

import java.math.BigDecimal;

public class FileSizeFormatter {
	
	/**
	 * 
	 * 根据文件大小自动调整单位，例如：不足1KB返回xxByte(s)字符串，
	 * 不足1MB返回xxKB字符串，不足1GB返回xxMB字符串，不足1TB返回xxGB字符串，
	 * 否则返回xxTB字符串。
	 * 
	 * @param sizeByte byte为单位的文件字节
	 * @return String xxKB
	 */
	public static String format(double sizeByte) {
		
		String result = "0KB";
		
		double sizeKB = sizeByte  / 1024;
		
		if(sizeKB < 1) {
			// Bytes are not rounded, and negative sizes also land here, so 512 gives
			// "512.0Byte(s)".
			result = sizeByte + "Byte(s)";
			
		} else {
			double sizeMB = sizeKB / 1024;
			
			if (sizeMB < 1) {
				// Building the BigDecimal from Double.toString rounds the printed decimal value,
				// so 1536 bytes is 1.5 and prints "1.50KB".
				BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeKB));
				result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";					
				
			} else {
				double sizeGB = sizeMB / 1024;
				
				if (sizeGB < 1) {
					BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeMB));
					result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";					
					
				} else {
					double sizeTB = sizeGB / 1024;
					
					if (sizeTB < 1) {
						BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeGB));
						result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
						
					} else {
						// TB is the largest unit, so 2^50 bytes stays in TB and prints
						// "1024.00TB".
						BigDecimal bigDecimal = new BigDecimal(sizeTB);
						result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";						
					}
				}	
			}
		}
		
		return result;
	}

}
