/*
 * Subclass of HelpActivity that inflates activity_web_content and binds the toolbar and web view
 * fields, then calls init(). Its onCreate wraps super.onCreate between swapping in this activity's
 * notifier and restoring the previous one, so the self-registration in init_ is tied to this
 * instance. setContentView then fires onViewChanged. Fields come from a per-class bean map, and
 * IntentBuilder_ launches the page from a Context or either kind of Fragment.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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

public final class HelpActivity_
    extends HelpActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * This activity's own notifier; setContentView fires it and it calls back onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier and keeps the previous one for restoring after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // HelpActivity.onCreate runs here and fills in the default title and url, so both are set
        // before the setContentView below triggers init().
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the notifier is restored, still reaches onViewChanged, because
        // this activity registered on onViewChangedNotifier_ itself.
        setContentView(R.layout.activity_web_content);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Generic findViewById with no cast; null when the id is not in the inflated layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any content change rebinds the fields and
        // reruns init().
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

    public static HelpActivity_.IntentBuilder_ intent(Context context) {
        return new HelpActivity_.IntentBuilder_(context);
    }

    public static HelpActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new HelpActivity_.IntentBuilder_(fragment);
    }

    public static HelpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HelpActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Null when nothing was put for this class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        // Keeps one bean per class; a repeated put replaces the earlier one.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Explicit casts throw ClassCastException if the layout's view types differ from Toolbar
        // and WebView.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        wvHelp = ((WebView) hasViews.internalFindViewById(R.id.wv_help));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HelpActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelpActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity of the fragment becomes the context; keeping the fragment lets
            // startForResult deliver the result to it.
            super(fragment.getActivity(), HelpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HelpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the AndroidX fragment first, then the platform fragment, then an Activity
            // context, and a plain startActivity last. For example, with requestCode 9 from an
            // Activity, that activity's onActivityResult gets 9.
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
                        // The request code is unused on this path, so no result returns.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a starter over the same context so the caller can chain calls after
            // launching.
            return new PostActivityStarter(context);
        }

    }

}
