package com.jalmevan.sport;

/**
 * The Huawei variant of the run settings screen: the same screen as RunSettingActivity.
 */
public class RunSettingHuaweiActivity extends RunSettingActivity {
}
