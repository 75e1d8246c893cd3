package com.mirilor.dogwhistle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores whether the app has been opened before, in the "welcome" preferences file.
 */
public class FirstLaunchPrefs{

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int i = 0;

    //Sets up shared preferences for knowing if this is the first time the app was launched
    public FirstLaunchPrefs(Context context)
    {
        this.context = context;
        preferences = context.getSharedPreferences("welcome", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    //Returns true if the app is launched for the first time
    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as the first launch until the flag is set.
        return preferences.getBoolean("IsFirstTimeLaunch", true);
    }

    //Sets false if the app is not launched for first time
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        // commit() writes synchronously, unlike the apply() calls elsewhere.
        editor.commit();
    }

}
