/*
 * Keeps a process-wide Context passed in through setContext, beside a static helper reference that
 * starts as null.
 */
package me.iwf.photopicker.utils;

import android.content.Context;

 /**
  * 数据库连接
  */
 public class DbUtils {
                private static MySqliteDbOpenHelper helper=null;
                private static Context context=null;
                public static void setContext(Context context1)
                {
                    context=context1;
                }
 }
