// Stand-in for com.example.gaodemap (an app-local helper module that is not in the repository):
// its toast helper.
package com.example.gaodemap.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }
}
