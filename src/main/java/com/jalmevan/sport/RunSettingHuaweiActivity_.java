/*
 * Wraps the Huawei run settings screen so that, once the shared activity_run_setting layout is
 * inflated, its view fields are bound and init() runs. onCreate installs this instance's notifier
 * as the current one, registers itself, runs the parent onCreate and puts the earlier notifier
 * back. Setting the layout then goes through the setContentView overrides, whose notifier calls
 * onViewChanged to fill in the toolbar, status texts and buttons before init(). A class-keyed map
 * serves getBean and putBean, and the nested builder starts this Huawei class from a context or
 * from a platform or support fragment.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunSettingHuaweiActivity_ extends RunSettingHuaweiActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This instance's own notifier; only its notifyViewChanged calls in the setContentView
     * overrides lead to onViewChanged, so removing them would leave fields null and init() never
     * called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans indexed by class; an unknown class reads back as null and a repeated put for one class
     * overwrites the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public void onCreate(Bundle savedInstanceState) {
        // Done before init_ because registerOnViewChangedListener registers on whichever notifier
        // is current at the time of the call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Brings back the earlier notifier so the registration stays local to this instance; the
        // overrides below notify through the field, so binding still happens.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Same layout as the base screen; any later setContentView call rebinds every field and
        // runs init() once more.
        setContentView(R.layout.activity_run_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and T follows the assignment target, so a mismatched view type
        // raises ClassCastException at that assignment, and a missing id returns null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RunSettingHuaweiActivity_.IntentBuilder_ intent(Context context) {
        return new RunSettingHuaweiActivity_.IntentBuilder_(context);
    }

    public static RunSettingHuaweiActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RunSettingHuaweiActivity_.IntentBuilder_(fragment);
    }

    public static RunSettingHuaweiActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RunSettingHuaweiActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init() is called only after all eight fields are assigned; a field whose id the layout
        // lacks is null when init() sees it.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tvLocationStatus = hasViews.internalFindViewById(R.id.location_status);
        locationBtn = hasViews.internalFindViewById(R.id.location_btn);
        tvPowerStatus = hasViews.internalFindViewById(R.id.power_status);
        powerBtn = hasViews.internalFindViewById(R.id.power_btn);
        tvSaveStatus = hasViews.internalFindViewById(R.id.save_status);
        saveBtn = hasViews.internalFindViewById(R.id.save_btn);
        nextBtn = hasViews.internalFindViewById(R.id.next);
        init();
    }

    /**
     * Intents from this builder name the Huawei class, so launching through it gives this variant
     * with its views bound.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RunSettingHuaweiActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RunSettingHuaweiActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Context is taken from the fragment's host activity when the builder is made; the
            // fragment is stored so the result returns to it.
            super(fragment.getActivity(), RunSettingHuaweiActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RunSettingHuaweiActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, then platform fragment, then an Activity
            // context; the one that launches receives the result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot take a result back, so
                        // requestCode is unused and the intent is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Bound to the launching context for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
