/*
 * Extends GroupAddActivity with the view binding and launch helpers it needs. onCreate registers
 * this activity on its own OnViewChangedNotifier around super.onCreate, then sets the group-add
 * layout. Every setContentView overload fires the notifier, and onViewChanged then assigns the
 * thirteen view fields of GroupAddActivity from that layout before calling init, which attaches
 * the listeners. The static intent methods return an IntentBuilder_ aimed at this class, which can
 * start it from a context, a support fragment or a framework fragment.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class GroupAddActivity_ extends GroupAddActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate registers the activity on it, and each
     * setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store behind getBean and putBean; a class never put gives null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap();

    public void onCreate(Bundle savedInstanceState) {
        // Install this notifier as current so the registration in the next call lands on it; the
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier onViewChangedNotifierPrevious_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifierPrevious_);
        // Setting the layout fires onViewChanged, so init runs here, after super.onCreate, with
        // every field bound.
        setContentView(R.layout.activity_group_add);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView also fires the notifier, which rebinds the fields and calls
        // init again, attaching a fresh set of listeners.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public <T >T getBean(Class<T> beanClass) {
        return((T) beans_ .get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field init touches is assigned before init is called; an id absent from the layout
        // leaves its field null, and init then fails on it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        llDistance = ((LinearLayout) hasViews.internalFindViewById(R.id.distance_wrapper));
        tvDistance = ((TextView) hasViews.internalFindViewById(R.id.distance));
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        comment = ((EditText) hasViews.internalFindViewById(R.id.comment));
        createBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.create_btn));
        llMonth = ((LinearLayout) hasViews.internalFindViewById(R.id.month));
        tvMonth = ((TextView) hasViews.internalFindViewById(R.id.month_txt));
        llWeek = ((LinearLayout) hasViews.internalFindViewById(R.id.week));
        tvWeek = ((TextView) hasViews.internalFindViewById(R.id.week_txt));
        llDay = ((LinearLayout) hasViews.internalFindViewById(R.id.day));
        tvDay = ((TextView) hasViews.internalFindViewById(R.id.day_txt));
        llLoading = ((LinearLayout) hasViews.internalFindViewById(R.id.loading_ll));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupAddActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), GroupAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GroupAddActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment, framework fragment, Activity
            // context, then a plain context, which can only start the activity without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
