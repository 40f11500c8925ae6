package cms.tv.streaming.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two int settings kept in SharedPreferences and read back with a default of 0.
 */
public class Config {
    int i;
    private static final String COLOR = "setapi_key";
    /**
     * Both names equal "setapi_key", so the two settings share one preferences file under the keys
     * "value" and "value1".
     */
    private static final String COLOR1 = "setapi_key";


    public static void setReward(Context mContext, int status) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(COLOR, 0);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("value", status);
        mEditor.apply();
    }

    public static int getReward(Context mContext) {
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(COLOR, 0);
            // A value never written reads as 0, and so does any exception.
            int mode = mSharedPreferences.getInt("value", 0);
            return mode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setReward1(Context mContext, int status) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(COLOR1, 0);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("value1", status);
        mEditor.apply();
    }

    public static int getReward1(Context mContext) {
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(COLOR1, 0);
            int mode = mSharedPreferences.getInt("value1", 0);
            return mode;
        } catch (Exception e) {
            return 0;
        }
    }

}
