/*
 * Loading this class pulls in a native library; Start then queues the same long toast three times
 * for the given context.
 */
package com.cydenix;

import android.content.Context;
import android.widget.Toast;

public class pmt {
 static {
  System.loadLibrary("platinmods");
 }
 public static void Start(Context context) {
  Toast.makeText(context, "www.modsite.example", Toast.LENGTH_LONG).show();
  Toast.makeText(context, "www.modsite.example", Toast.LENGTH_LONG).show();
  Toast.makeText(context, "www.modsite.example", Toast.LENGTH_LONG).show();
 }
}
