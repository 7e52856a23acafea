/*
 * Defines protocol result codes and turns a code into a localized message by reflection: it finds
 * the constant holding that value and loads the string resource with the matching name. A new
 * constant needs an R.string entry named after it without the "WPROTOCOL_" prefix, or its code
 * falls back to the unknown-result message.
 */
package com.drabefen.fastmeeting.util;

import android.content.Context;

import com.drabefen.fastmeeting.R;

import java.lang.reflect.Field;

public class ProtocolError {

	/**
	 * General results use 0x10xx and 0x18xx, room and server results 0x21xx, and file results
	 * 0x20xx. Every value is distinct, so a code matches at most one field.
	 */
	public static final int WPROTOCOL_RESULT_UNKNOWN = 0x1001;
	public static final int WPROTOCOL_RESULT_EXCEPTION = 0x1002;
	public static final int WPROTOCOL_RESULT_SERVERERROR = 0x1003;
	public static final int WPROTOCOL_RESULT_INVALIDSESSION = 0x1004;
	public static final int WPROTOCOL_RESULT_USERNOTFOUND = 0x1005;
	public static final int WPROTOCOL_RESULT_VERIFYFAILED = 0x1006;
	public static final int WPROTOCOL_RESULT_ACCESSDENIED = 0x1007;
	public static final int WPROTOCOL_RESULT_INVALIDARG = 0x1008;
	public static final int WPROTOCOL_RESULT_NOWMAINTENANCE = 0x1009;
	public static final int WPROTOCOL_RESULT_TOOACCESS = 0x100A;
	public static final int WPROTOCOL_RESULT_UNAUTHORIZED = 0x1801;
	public static final int WPROTOCOL_RESULT_UNSUPPORTED = 0x1802;

	public static final int WPROTOCOL_RESULT_PASSWORDERROR = 0x2101;
	public static final int WPROTOCOL_RESULT_ROOMNOTFOUND = 0x2102;
	public static final int WPROTOCOL_RESULT_ROOMOVERFLOW = 0x2103;
	public static final int WPROTOCOL_RESULT_APPMISMATCH = 0x2104;
	public static final int WPROTOCOL_RESULT_SRVMISMATCH = 0x2105;
	public static final int WPROTOCOL_RESULT_SRVNOTFOUND = 0x2106;
	public static final int WPROTOCOL_RESULT_SRVOVERFLOW = 0x2107;
	public static final int WPROTOCOL_RESULT_USEREXISTED = 0x2108;
	public static final int WPROTOCOL_RESULT_NEEDROOMPASSWORD = 0x2109;
	public static final int WPROTOCOL_RESULT_ROOMLOCKED = 0x210A;
	public static final int WPROTOCOL_RESULT_ROOMOVERTIME = 0x210B;
	public static final int WPROTOCOL_RESULT_ROOMOFF = 0x210C;
	public static final int WPROTOCOL_RESULT_DENYKNOCK = 0x210D;
	public static final int WPROTOCOL_RESULT_MULTIDENYKNOCK = 0x210E;
	public static final int WPROTOCOL_RESULT_SERVERCASFAILED = 0x210F;
	public static final int WPROTOCOL_RESULT_SRVNOSTART = 0x2110;
	public static final int WPROTOCOL_RESULT_SRVSTOPED = 0x2111;
	public static final int WPROTOCOL_RESULT_NEEDPAYMENT = 0x2112;
	public static final int WPROTOCOL_RESULT_PRODUCTSRVSTOPED = 0x2113;

	public static final int WPROTOCOL_RESULT_USERPWDLOG = 0x2116;

	public static final int WPROTOCOL_RESULT_CONFERENCENOTSTART = 0x211C;
	public static final int WPROTOCOL_RESULT_ONLINEOVERFLOW = 0x211D;

	public static final int WPROTOCOL_RESULT_FILENOTFOUND = 0x2001;
	public static final int WPROTOCOL_RESULT_LISTNOTFOUND = 0x2002;
	public static final int WPROTOCOL_RESULT_LISTEXISTED = 0x2003;
	public static final int WPROTOCOL_RESULT_CHANNELNOTFOUND = 0x2004;
	public static final int WPROTOCOL_RESULT_FILEUPLOADING = 0x2005;
	public static final int WPROTOCOL_RESULT_FILEOVERSIZE = 0x2006;
	public static final int WPROTOCOL_RESULT_FILENOTUPLOADED = 0x2007;
	public static final int WPROTOCOL_RESULT_FILEEXISTED = 0x2008;



	// Maps a result code to the string resource named after the field without its "WPROTOCOL_" prefix
	public static String switchResult(Context context, int resultCode){
		Class<ProtocolError> c = ProtocolError.class;
		Field[] fs = c.getDeclaredFields();
		// Fallback message when no constant matches or its string resource is missing.
		int id = R.string.RESULT_UNKNOWN;
		for (int i = 0; i < fs.length; i++) {
			try {
				// The fields are static, so the argument to getInt is ignored. Fields of another
				// type throw, the error is printed and the loop goes on.
				if (fs[i].getInt(c) == resultCode) {
					Class<R.string> rc = R.string.class;
					// substring(10) drops "WPROTOCOL_": 0x2102 matches
					// WPROTOCOL_RESULT_ROOMNOTFOUND and looks up R.string.RESULT_ROOMNOTFOUND. If
					// that resource does not exist, the exception is printed and id keeps its
					// fallback.
					Field string = rc.getDeclaredField(fs[i].getName()
							.substring(10));
					id = string.getInt(rc);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return context.getResources().getString(id);
	}
}
