/*
 * Subclass that is actually launched in place of TaskDetailActivity, and it ties view binding to
 * the layout. During onCreate it registers itself with its own OnViewChangedNotifier, then sets
 * the layout. Each setContentView overload notifies that notifier, which calls onViewChanged to
 * find every view and then run init. It also offers intent builders that start this screen from a
 * context or a fragment, and a small per-instance bean map.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskDetailActivity_ extends TaskDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; every setContentView overload fires it after the layout is attached.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so getBean returns null for a class never put and putBean replaces any
     * earlier bean of that class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * init_ runs while this notifier is the current one, so the registration lands on it. The
     * previous notifier is restored after super.onCreate, and the layout is set last, when taskId
     * and taskUuid are already read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which binds the views and runs init.
        setContentView(R.layout.activity_task_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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

    public static TaskDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new TaskDetailActivity_ .IntentBuilder_(context);
    }

    public static TaskDetailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TaskDetailActivity_ .IntentBuilder_(fragment);
    }

    public static TaskDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TaskDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >  T getBean(Class<T> beanClass) {
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T >  void putBean(Class<T> beanClass, T  bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Binds each field init needs before calling it. A layout without one of these ids leaves that
     * field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.task_tl_tab));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.task_vp_content));
        checkBox = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox));
        statusTxt = ((TextView) hasViews.internalFindViewById(R.id.statusTxt));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.name));
        tvDesc = ((TextView) hasViews.internalFindViewById(R.id.desc));
        today = ((TextView) hasViews.internalFindViewById(R.id.today));
        tvProj = ((TextView) hasViews.internalFindViewById(R.id.proj));
        init();
    }

    /**
     * Builds the launch intent; startForResult chooses the starter in this order: support
     * fragment, then platform fragment, then the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TaskDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TaskDetailActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // A fragment's activity becomes the context used to build the intent.
            super(fragment.getActivity(), TaskDetailActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TaskDetailActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a context that is not an Activity the screen is started without a result, so
         * requestCode is ignored. The support-fragment path does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
