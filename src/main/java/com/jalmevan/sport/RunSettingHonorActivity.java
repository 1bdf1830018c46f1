package com.jalmevan.sport;

/**
 * The Honor variant of the run settings screen: the same screen as RunSettingActivity.
 */
public class RunSettingHonorActivity extends RunSettingActivity {
}
