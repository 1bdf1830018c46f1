/*
 * Subclass that runs GroupDetailActivity: it sets the layout, binds the base class's view fields
 * and then calls its init. In onCreate it installs its own view-change notifier, registers itself,
 * runs the base onCreate, which reads the intent extras, and then sets the layout. Setting the
 * layout fires onViewChanged, which binds the views and calls init, so init always sees the
 * extras. It also keeps a map of beans by class and offers intent builders that can start the
 * screen from an activity, a context or either kind of fragment.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupDetailActivity_
    extends GroupDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, so the registration in
        // init_ lands on this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the extras are read, triggers the view binding and init.
        setContentView(R.layout.activity_group_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the content is set, so the views can already be
     * found when onViewChanged runs.
     */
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

    public static GroupDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new GroupDetailActivity_ .IntentBuilder_(context);
    }

    public static GroupDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new GroupDetailActivity_ .IntentBuilder_(fragment);
    }

    public static GroupDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new GroupDetailActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its layout id. An id missing from the layout would leave that
        // field null when init uses it.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        moreUser = hasViews.internalFindViewById(R.id.more);
        llQuitBtn = hasViews.internalFindViewById(R.id.ll_quit_btn);
        llDeleteBtn = hasViews.internalFindViewById(R.id.ll_delete_btn);
        llEditBtn = hasViews.internalFindViewById(R.id.ll_edit_btn);
        tvGroupName = hasViews.internalFindViewById(R.id.group_name);
        tvGroupDistance = hasViews.internalFindViewById(R.id.group_distance);
        tvGroupDistanceType = hasViews.internalFindViewById(R.id.group_distance_type);
        tvGroupComment = hasViews.internalFindViewById(R.id.group_comment);
        llLoading = hasViews.internalFindViewById(R.id.loading_ll);
        lldistanceBtn = hasViews.internalFindViewById(R.id.ll_distance_btn);
        // init runs only after every field above is bound.
        init();
    }

    /**
     * Holds at most one bean per class. A second putBean for the same class replaces the first.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GroupDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), GroupDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: an androidx fragment, then a platform fragment, then an activity
            // context. Only those three report a result back. Any other context just starts the
            // screen.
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
