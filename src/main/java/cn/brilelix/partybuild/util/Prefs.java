package cn.brilelix.partybuild.util;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The app's shared preferences. cookies holds the session cookie of the last login
 * ("name=value; name2=value2"), sent back with every request and given to the web views.
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface Prefs {
    String cookies();
}
