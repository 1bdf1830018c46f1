/*
 * Subclass of GroupDistanceActivity that inflates activity_group_distance and binds its toolbar,
 * swipe-menu recycler view and start and end date text views into the parent's fields, then calls
 * the parent's init(). onCreate routes view-change callbacks through a per-instance
 * OnViewChangedNotifier, and every setContentView overload fires that notifier, so onViewChanged
 * runs once the layout exists. The static intent(...) factories return an IntentBuilder_ that
 * starts this screen from a Context, a platform Fragment or a support Fragment.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupDistanceActivity_
        extends GroupDistanceActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate; notifyViewChanged on it is what drives
     * onViewChanged after each content view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-activity bean store keyed by class for the BeanHolder contract; getBean gives null for a
     * class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier first makes registerListeners land in
        // onViewChangedNotifier_, and the previous notifier is restored once super.onCreate
        // returns. setContentView comes last, so view binding and init() run after the
        // superclass's onCreate has finished.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_group_distance);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets listeners on the notifier look up views through the activity's own findViewById.
        return findViewById(id);
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is in place is what triggers onViewChanged and, through it,
        // init().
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

    public static GroupDistanceActivity_.IntentBuilder_ intent(Context context) {
        return new GroupDistanceActivity_.IntentBuilder_(context);
    }

    public static GroupDistanceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new GroupDistanceActivity_.IntentBuilder_(fragment);
    }

    public static GroupDistanceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new GroupDistanceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The superclass fields are assigned here before its init() is called, so init() sees them
        // already set.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        recyclerView = (SwipeMenuRecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        tvStartDate = (TextView) hasViews.internalFindViewById(R.id.start_date);
        tvEndDate = (TextView) hasViews.internalFindViewById(R.id.end_date);
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<GroupDistanceActivity_.IntentBuilder_> {

        /**
         * The constructor that is used sets at most one of the two fragment fields; both stay null
         * for the Context constructor.
         */
        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupDistanceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), GroupDistanceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), GroupDistanceActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is support fragment, platform fragment, Activity context, and finally a
            // plain startActivity on a non-Activity context, where requestCode is dropped and no
            // result comes back. The support-fragment call here passes no options bundle.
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
