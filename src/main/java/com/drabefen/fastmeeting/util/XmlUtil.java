package com.drabefen.fastmeeting.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User settings kept in the SharedPreferences file "hstSetting": speech mode (default off) and the
 * chat message sound (default on).
 */
public class XmlUtil {
	private static final String SPEECH_MODE = "speechMode";
	private static final String SOUND_SWITCH = "soundSwitch";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("hstSetting", Context.MODE_PRIVATE);
	}

	public static boolean getSpeechMode(Context context) {
		return sp(context).getBoolean(SPEECH_MODE, false);
	}

	public static void setSpeechMode(Context context, boolean on) {
		sp(context).edit().putBoolean(SPEECH_MODE, on).commit();
	}

	public static boolean getSoundSwitch(Context context) {
		return sp(context).getBoolean(SOUND_SWITCH, true);
	}

	public static void setSoundSwitch(Context context, boolean on) {
		sp(context).edit().putBoolean(SOUND_SWITCH, on).commit();
	}
}
