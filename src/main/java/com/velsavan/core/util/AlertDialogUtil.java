/*
 * Shows a short toast with the given message in the given context.
 */
package com.velsavan.core.util;

import android.content.Context;
import android.widget.Toast;

public class AlertDialogUtil {

    public static void toastMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
