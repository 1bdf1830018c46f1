/*
 * Subclass of GroupEditActivity that sets the activity_group_edit layout, binds thirteen views
 * into the parent's fields and then calls its init(). onCreate installs a per-instance
 * OnViewChangedNotifier around super.onCreate so that this object's onViewChanged is registered on
 * it. It then restores the previous notifier and only afterwards sets the content view. Because
 * the parent's onCreate reads the Intent extras, init() runs with both the extras and the views in
 * place. IntentBuilder_ starts the screen from a Context, a platform Fragment or a support
 * Fragment.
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

public final class GroupEditActivity_
        extends GroupEditActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate; each setContentView overload notifies it,
     * which calls onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bean store keyed by class for the BeanHolder contract; a class that was never put yields
     * null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ensures registerListeners adds this activity to its own notifier. Because
        // setContentView follows super.onCreate, the parent has already read groupUuid, groupName
        // and the other extras when init() runs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_group_edit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listeners resolve views through this activity's findViewById.
        return findViewById(id);
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is attached is what binds the fields and runs init(); a
        // second setContentView call would bind the fields and call init() again.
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

    public static GroupEditActivity_.IntentBuilder_ intent(Context context) {
        return new GroupEditActivity_.IntentBuilder_(context);
    }

    public static GroupEditActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new GroupEditActivity_.IntentBuilder_(fragment);
    }

    public static GroupEditActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new GroupEditActivity_.IntentBuilder_(supportFragment);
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
        // All thirteen fields are assigned before init() runs, and init() dereferences them: the
        // toolbar, the distance wrapper and label, the name and comment inputs, the save button,
        // the three period toggles with their labels, and the loading overlay.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        llDistance = (LinearLayout) hasViews.internalFindViewById(R.id.distance_wrapper);
        tvDistance = (TextView) hasViews.internalFindViewById(R.id.distance);
        name = (EditText) hasViews.internalFindViewById(R.id.name);
        comment = (EditText) hasViews.internalFindViewById(R.id.comment);
        createBtn = (LinearLayout) hasViews.internalFindViewById(R.id.create_btn);
        llMonth = (LinearLayout) hasViews.internalFindViewById(R.id.month);
        tvMonth = (TextView) hasViews.internalFindViewById(R.id.month_txt);
        llWeek = (LinearLayout) hasViews.internalFindViewById(R.id.week);
        tvWeek = (TextView) hasViews.internalFindViewById(R.id.week_txt);
        llDay = (LinearLayout) hasViews.internalFindViewById(R.id.day);
        tvDay = (TextView) hasViews.internalFindViewById(R.id.day_txt);
        llLoading = (LinearLayout) hasViews.internalFindViewById(R.id.loading_ll);
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<GroupEditActivity_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, by whichever constructor is used; both
         * stay null for the Context constructor.
         */
        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the builder's context.
            super(fragment.getActivity(), GroupEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), GroupEditActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: support fragment, platform fragment, then
            // Activity context.
            if (fragmentSupport_!= null) {
                // Every fragment and Activity branch passes lastOptions; in the final non-Activity
                // branch startActivity is used, so requestCode has no effect there and no result
                // is delivered.
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
