package me.iwf.photopicker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * Stand-in for PhotoPicker's PhotoPagerAdapter: one full-size ImageView per path (a file path or a
 * URL), loaded with Glide. The list is the caller's; after removing from it, notifyDataSetChanged
 * rebuilds every page, since getItemPosition returns POSITION_NONE.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private RequestManager mGlide;
    private List<String> paths;

    public PhotoPagerAdapter(RequestManager glide, List<String> paths) {
        this.mGlide = glide;
        this.paths = paths;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mGlide.load(paths.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        mGlide.clear((View) object);
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
