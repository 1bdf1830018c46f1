package com.jalmevan.sport;

/**
 * The Vivo variant of the run settings screen: the same screen as RunSettingActivity.
 */
public class RunSettingVivoActivity extends RunSettingActivity {
}
