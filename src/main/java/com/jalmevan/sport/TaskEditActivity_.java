/*
 * Subclass that binds the edit screen's views and gives it an intent-building entry point.
 * onCreate installs its own view-change notifier, registers itself on it, lets the parent read the
 * intent extras, restores the previous notifier and only then sets the layout. setContentView
 * fires the notifier, so onViewChanged looks up each view, assigns the parent's fields and calls
 * init with the extras already loaded. The static intent methods and IntentBuilder_ build launch
 * intents from a context or either fragment type, and beans_ is a class-keyed store behind
 * BeanHolder.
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

public final class TaskEditActivity_
    extends TaskEditActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; this activity is registered on it during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity on the instance notifier rather than on
        // whichever one was current; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate on purpose: the view notification it fires ends in init, which
        // reads the task fields super.onCreate fills.
        setContentView(R.layout.activity_task_edit);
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
        // Each setContentView variant notifies, so every call rebinds the view fields and runs
        // init again.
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

    public static TaskEditActivity_.IntentBuilder_ intent(Context context) {
        return new TaskEditActivity_.IntentBuilder_(context);
    }

    public static TaskEditActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TaskEditActivity_.IntentBuilder_(supportFragment);
    }

    public static TaskEditActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TaskEditActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        // Unchecked cast; a class with no stored bean gives null.
        return ((T) beans_ .get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout id holds that widget type; an id absent from the layout
        // leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tvTask = ((EditText) hasViews.internalFindViewById(R.id.task));
        tvTaskDesc = ((EditText) hasViews.internalFindViewById(R.id.taskDesc));
        tvToday = ((TextView) hasViews.internalFindViewById(R.id.today_txt));
        tvProj = ((TextView) hasViews.internalFindViewById(R.id.proj));
        llToday = ((LinearLayout) hasViews.internalFindViewById(R.id.today));
        llRecycle = ((LinearLayout) hasViews.internalFindViewById(R.id.recycle));
        // init runs last, after every field is assigned, because it uses all of them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder< IntentBuilder_ >
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TaskEditActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Fragment constructors take the context from the fragment's activity and keep the
            // fragment so results go back to it.
            super(fragment.getActivity(), TaskEditActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TaskEditActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is AndroidX fragment, then framework fragment, then the context;
            // only an Activity context can receive a result, so any other context falls back to a
            // plain start and the request code is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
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
