package cn.brilelix.partybuild.util;

import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The app's shared preferences. cookies holds the session cookie of the last login
 * ("name=value;name2=value2"), sent back with every request and given to the web views.
 * gestureUserId and gesturePattern are the gesture lock that logs that user in.
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface Prefs {
    String cookies();

    @DefaultLong(0)
    long gestureUserId();

    String gesturePattern();
}
