/*
 * Shows short messages through one shared Toast, cancelling the previous one first so new messages
 * replace it instead of queueing behind it.
 */
package com.taldatec.wallet.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
{

    private static Toast toast;

    public static void cancelToast()
    {
        if (toast != null)
        {
            toast.cancel();
            // Cleared so a later cancel does nothing.
            toast = null;
        }
    }

    public static void showToast(Context context, int resId)
    {
        // The resource id is resolved to text before the shared path runs.
        showToast(context, context.getResources().getText(resId));
    }

    public static void showToast(Context context, CharSequence text)
    {
        // Defaults to Toast.LENGTH_SHORT.
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration)
    {
        cancelToast();
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    public static void showFillInfoToast(Context context)
    {
        showToast(context, "请将信息填写完整");
    }


}
