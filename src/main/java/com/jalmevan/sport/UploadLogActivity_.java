/*
 * An AndroidAnnotations subclass that binds UploadLogActivity's views and starts its setup.
 * onCreate installs this activity's own notifier, registers the activity as a view-change
 * listener, and then restores the previous notifier. When setContentView later sets the layout,
 * the notifier calls onViewChanged, which looks up the four views and runs init(). The static
 * intent methods return a builder that launches this class from a context or from either kind of
 * fragment.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class UploadLogActivity_
    extends UploadLogActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that init_ registers while this notifier is installed. Every
     * setContentView overload fires it, so the views are bound again whenever the content is
     * replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so it must run while
        // onViewChangedNotifier_ is installed. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so init() runs only after super.onCreate
        // has finished.
        setContentView(R.layout.activity_upload_log);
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

    public static UploadLogActivity_.IntentBuilder_ intent(Context context) {
        return new UploadLogActivity_.IntentBuilder_(context);
    }

    public static UploadLogActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UploadLogActivity_.IntentBuilder_(fragment);
    }

    public static UploadLogActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new UploadLogActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never stored. The cast is unchecked because the map
        // holds plain Object values.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is found by id in the current content; an id that is absent leaves its field
        // null when init() runs.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        upload = ((Button) hasViews.internalFindViewById(R.id.upload));
        loadingLl = ((LinearLayout) hasViews.internalFindViewById(R.id.loading_ll));
        percent = ((TextView) hasViews.internalFindViewById(R.id.percent));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UploadLogActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UploadLogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UploadLogActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UploadLogActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses how to launch in this order: support fragment, platform fragment, then an
            // Activity context. A non-Activity context falls back to startActivity, so requestCode
            // goes unused there.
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
