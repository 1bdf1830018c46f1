/*
 * Launches and wires the task copy screen. onCreate makes this instance's notifier current,
 * registers the activity on it, lets TaskCopyActivity read its extras, restores the previous
 * notifier, and only then inflates the edit form's layout. Inflation fires onViewChanged, which
 * binds each view field and then calls init(), so init() sees both the views and completeDate.
 * IntentBuilder_ starts TaskCopyActivity_ from an activity, a fragment or a plain context.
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

/**
 * AndroidAnnotations subclass of TaskCopyActivity, written by hand in the style of the generated
 * ones. It uses the edit form's layout and bindings (TaskEditActivity_). This is the class to
 * launch: it binds the view fields and calls init().
 */
public final class TaskCopyActivity_
    extends TaskCopyActivity
    implements BeanHolder, org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; starts empty.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier and keeps the old one, so anything registered during
        // creation goes to this activity's notifier until the old one is restored.
        OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must follow the swap, because registration goes to whichever notifier is current.
        init_(savedInstanceState);
        // TaskCopyActivity.onCreate reads completeDate here; running it before setContentView is
        // what lets init() see that value.
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Starts the binding: the overload below notifies, so onViewChanged fills the fields and
        // runs init().
        setContentView(R.layout.activity_task_edit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies on every call, so a second setContentView binds the fields and runs init()
        // again.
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

    public static TaskCopyActivity_ .IntentBuilder_ intent(Context context) {
        return new TaskCopyActivity_ .IntentBuilder_(context);
    }

    public static TaskCopyActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new TaskCopyActivity_ .IntentBuilder_(fragment);
    }

    public static TaskCopyActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TaskCopyActivity_ .IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> beanImplementationClass) {
        // Null when nothing was put under that exact class.
        return ((T) beans_.get(beanImplementationClass));
    }

    public <T> void putBean(Class<T> beanInterfaceClass, T beanImplementationFields) {
        // Putting the same class again replaces the earlier bean.
        beans_.put(beanInterfaceClass, beanImplementationFields);
    }

    /**
     * init() runs last, only after every field is assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tvTask = ((EditText) hasViews.internalFindViewById(R.id.task));
        tvTaskDesc = ((EditText) hasViews.internalFindViewById(R.id.taskDesc));
        // The date text that TaskCopyActivity.init() overwrites when completeDate is non-empty.
        tvToday = ((TextView) hasViews.internalFindViewById(R.id.today_txt));
        tvProj = ((TextView) hasViews.internalFindViewById(R.id.proj));
        llToday = ((LinearLayout) hasViews.internalFindViewById(R.id.today));
        llRecycle = ((LinearLayout) hasViews.internalFindViewById(R.id.recycle));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TaskCopyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TaskCopyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), TaskCopyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TaskCopyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context, so
            // the result reaches whichever of these started it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context gets no result, so requestCode goes unused here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
