/*
 * Concrete subclass of ProjectAddActivity that inflates activity_project_add, binds the toolbar
 * and project_name views and then calls init(). Its onCreate installs a private
 * OnViewChangedNotifier around the parent's onCreate and sets the layout only afterwards, and
 * setting the layout is what triggers onViewChanged. This order means the Intent extras are
 * already read when init() picks the add or edit title. IntentBuilder_ starts this activity from a
 * Context or either fragment type.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

public final class ProjectAddActivity_ extends ProjectAddActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class. A lookup for a class never stored returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is kept and restored below, so the swap is in effect only while
        // this activity registers and its parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // ProjectAddActivity.onCreate reads projUuid, parentUuid and projName here, before any
        // view exists.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier, which calls onViewChanged and then init(), so
        // the toolbar title and the pre-filled name reflect the extras read above.
        setContentView(R.layout.activity_project_add);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast relies on each id naming a view of the field's declared type.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after inflating, so whichever one is used, the view fields and
        // init() stay in step with the current layout.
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

    public static ProjectAddActivity_.IntentBuilder_ intent(Context context) {
        return new ProjectAddActivity_.IntentBuilder_(context);
    }

    public static ProjectAddActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProjectAddActivity_.IntentBuilder_(fragment);
    }

    public static ProjectAddActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ProjectAddActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in activity_project_add. Otherwise init() throws when it uses the
        // null field.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        projNameTxt = hasViews.internalFindViewById(R.id.project_name);
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProjectAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProjectAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProjectAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the context.
            // When the context is not an Activity, no result can come back, so requestCode is
            // dropped and a plain start is used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
