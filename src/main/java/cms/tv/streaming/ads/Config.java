/*
 * Saves and reads two integers in SharedPreferences under the keys "value" and "value1". Because
 * both preference names hold the same string, both integers live in one private preferences file.
 * The setters use apply, which updates the in-memory values at once and writes to disk in the
 * background. The getters return 0 when a key was never saved or when reading throws.
 */
package cms.tv.streaming.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    int i;
    private static final String REWARD_PREFS = "setapi_key";
    private static final String REWARD1_PREFS = "setapi_key";


    public static void setReward(Context mContext, int status) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(REWARD_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("value", status);
        mEditor.apply();
    }

    public static int getReward(Context mContext) {
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(REWARD_PREFS, Context.MODE_PRIVATE);
            return mSharedPreferences.getInt("value", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setReward1(Context mContext, int status) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(REWARD1_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("value1", status);
        mEditor.apply();
    }

    public static int getReward1(Context mContext) {
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(REWARD1_PREFS, Context.MODE_PRIVATE);
            return mSharedPreferences.getInt("value1", 0);
        } catch (Exception e) {
            return 0;
        }
    }

}
