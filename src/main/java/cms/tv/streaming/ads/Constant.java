/*
 * Keeps two static int fields that start at 0 and persists one flag integer under the key "Flage".
 * The preferences file name is String.valueOf(FLAGE), that is "0". getflage returns 0 when nothing
 * has been saved yet.
 */
package cms.tv.streaming.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {

    public static int admob_id = 0, fb_id = 0;

    private static final int FLAGE = 0;

    public static void setflage(Context mContext, int status) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(String.valueOf(FLAGE), Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("Flage", status);
        mEditor.apply();
    }

    public static int getflage(Context mContext) {
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(String.valueOf(FLAGE), Context.MODE_PRIVATE);
            return mSharedPreferences.getInt("Flage", FLAGE);
        } catch (Exception e) {
            return Integer.parseInt("");
        }
    }
}
