/*
 * Declares an empty class whose type DbUtils uses for its static helper field.
 */
package me.iwf.photopicker.utils;

public class MySqliteDbOpenHelper {
}
