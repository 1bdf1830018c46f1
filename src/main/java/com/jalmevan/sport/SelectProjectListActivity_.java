/*
 * Adds view binding and launch helpers to SelectProjectListActivity through AndroidAnnotations.
 * While the parent's onCreate runs, this instance's notifier is current, so init_ can register the
 * activity. The later setContentView fires the notifier, and onViewChanged binds the toolbar, the
 * list wrapper and the loading row before calling init(), which starts the project load.
 * IntentBuilder_ starts the screen from a context or a fragment. The picker answers through
 * setResult, so projUuid and projName come back only when it is started with startForResult from
 * an activity or fragment.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public final class SelectProjectListActivity_ extends SelectProjectListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * super.onCreate runs with this activity's notifier current and sets no layout. The binding
     * and init() happen only at the setContentView below.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_project_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's field type decides the type, and a wrong one fails
        // on assignment.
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

    public static SelectProjectListActivity_.IntentBuilder_ intent(Context context) {
        return new SelectProjectListActivity_.IntentBuilder_(context);
    }

    public static SelectProjectListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectProjectListActivity_.IntentBuilder_(fragment);
    }

    public static SelectProjectListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelectProjectListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // One bean per class key. A class never put gives null, and a second put for the same
        // class replaces the first.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // treeListView is not bound here; it is created in code once the load ends.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        linearLayout = hasViews.internalFindViewById(R.id.expand_list_wrapper);
        llLoading = hasViews.internalFindViewById(R.id.loading_ll);
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectProjectListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectProjectListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() is the host activity, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), SelectProjectListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectProjectListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
