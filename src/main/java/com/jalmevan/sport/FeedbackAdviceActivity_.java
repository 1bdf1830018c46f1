/*
 * Binds FeedbackAdviceActivity's views from R.layout.activity_feedback_advice and then runs its
 * init(). onCreate registers this object as a view-change listener, lets the parent create its
 * list and adapter, and only then sets the content view. Each setContentView override notifies the
 * listener, so onViewChanged looks up the views and calls init. The nested IntentBuilder_ opens
 * this screen from a context or from either kind of fragment, and a per-instance map stores
 * objects keyed by class.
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

public final class FeedbackAdviceActivity_
    extends FeedbackAdviceActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only while init_ and the parent onCreate run, so
        // the registration in init_ lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate so that objArr and adviceAdapter exist before onViewChanged
        // triggers init().
        setContentView(R.layout.activity_feedback_advice);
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
        // All three overloads notify, so any way of setting the content binds the views and runs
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

    public static FeedbackAdviceActivity_.IntentBuilder_ intent(Context context) {
        return new FeedbackAdviceActivity_.IntentBuilder_(context);
    }

    public static FeedbackAdviceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FeedbackAdviceActivity_.IntentBuilder_(fragment);
    }

    public static FeedbackAdviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FeedbackAdviceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> id) {
        // Unchecked cast; it returns null for a class never stored with putBean.
        return((T) beans_.get(id));
    }

    @Override
    public<T> void putBean(Class<T> id, T bean) {
        beans_.put(id, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current content view, and init needs all of them to
        // be present.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        adviceType = hasViews.internalFindViewById(R.id.advice_type);
        adviceContent = hasViews.internalFindViewById(R.id.advice_content);
        tvCount = hasViews.internalFindViewById(R.id.count);
        typeLL = hasViews.internalFindViewById(R.id.type_ll);
        adviceContact = hasViews.internalFindViewById(R.id.advice_contact);
        submit = hasViews.internalFindViewById(R.id.submit);
        loadingLL = hasViews.internalFindViewById(R.id.loading_ll);
        // init runs only after all nine view fields are assigned.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, FeedbackAdviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The platform fragment's activity becomes the launching context, and the fragment
            // itself is kept so that startForResult can launch through it.
            super(fragment.getActivity(), FeedbackAdviceActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FeedbackAdviceActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
