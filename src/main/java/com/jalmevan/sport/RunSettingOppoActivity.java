package com.jalmevan.sport;

/**
 * The Oppo variant of the run settings screen: the same screen as RunSettingActivity.
 */
public class RunSettingOppoActivity extends RunSettingActivity {
}
