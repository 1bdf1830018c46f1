/*
 * Extends WxLoginActivity with the view binding and launch helpers its annotations need. onCreate
 * registers this instance as a view-change listener while the base onCreate runs, then sets the
 * layout. Each setContentView override notifies that listener, whose onViewChanged looks up all
 * ten annotated views and then calls init. The nested IntentBuilder_ starts the activity from a
 * context, a framework fragment or an androidx fragment.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WxLoginActivity_
    extends WxLoginActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the listener registered in
        // init_ goes to this instance's notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes last: its override fires onViewChanged, so views are bound and init
        // runs only after the base onCreate has finished.
        setContentView(R.layout.activity_wx_login);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    public static WxLoginActivity_.IntentBuilder_ intent(Context context) {
        return new WxLoginActivity_.IntentBuilder_(context);
    }

    public static WxLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WxLoginActivity_.IntentBuilder_(fragment);
    }

    public static WxLoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WxLoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T  getBean(Class<T> clazz) {
        // Unchecked cast; a bean stored under a class is returned as that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null for that field, and init still runs with whatever was bound.
        wxLogin = (LinearLayout) hasViews.internalFindViewById(R.id.wx_login);
        tvHelper = ((TextView) hasViews.internalFindViewById(R.id.help));
        skip = ((LinearLayout) hasViews.internalFindViewById(R.id.skip));
        skipCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.skip_checkbox));
        agreenmentCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.agreenment_checkbox));
        loadingLL = ((LinearLayout) hasViews.internalFindViewById(R.id.loading_ll));
        userAgreetment = ((TextView) hasViews.internalFindViewById(R.id.agreenment_txt));
        tvPrivate = ((TextView) hasViews.internalFindViewById(R.id.private_txt));
        btnClose = ((Button) hasViews.internalFindViewById(R.id.close));
        ivClose = ((ImageView) hasViews.internalFindViewById(R.id.img_close));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WxLoginActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WxLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must already be
            // attached.
            super(fragment.getActivity(), WxLoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WxLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the androidx fragment, then the framework fragment, so the result returns to
         * whichever fragment built the intent; a non-activity context cannot receive a result and
         * just starts the activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
