package me.iwf.photopicker;

import android.app.Activity;

/**
 * Stand-in for PhotoPicker's photo pager screen. This fork only names it as the logger class of
 * CloudImagePagerFragment; nothing starts it, so it has no content.
 */
public class PhotoPagerActivity extends Activity {
}
