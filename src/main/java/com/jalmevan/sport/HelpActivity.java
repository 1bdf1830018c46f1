package com.jalmevan.sport;

import android.os.Bundle;

/**
 * The 使用帮助 page: the web help page, unless the extras name another title or url.
 */
public class HelpActivity extends WebContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (title == null) {
            title = "使用帮助";
        }
        if (url == null) {
            url = Constants.HOME_PAGE_URL + "help";
        }
    }
}
