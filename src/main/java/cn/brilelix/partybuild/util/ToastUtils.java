/*
 * Shows toasts through one shared static Toast, so a new message replaces the text of the toast
 * already showing instead of queuing another one. Once created, that instance keeps the Context
 * and duration of the call that created it, and later calls, short or long, change only its text.
 */
package cn.brilelix.partybuild.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils
{
    public static Toast mToast;

    public static void showShort(Context context, String message)
    {
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        if (mToast == null)
        {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else
        {
            mToast.setText(message);
        }
        mToast.show();
    }

    /**
     * Unlike the String overloads, this one has no empty check; the resource id goes straight to
     * makeText or setText.
     */
    public static void showShort(Context context, int messageResourceId)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText(context, messageResourceId, Toast.LENGTH_SHORT);
        } else
        {
            mToast.setText(messageResourceId);
        }
        mToast.show();
    }

    public static void showLong(Context context, String message)
    {
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        if (mToast == null)
        {
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else
        {
            mToast.setText(message);
        }
        mToast.show();
    }
}
