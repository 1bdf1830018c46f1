/*
 * Pages through a list of photo paths and offers two actions on the photo in view: restoring it or
 * removing it for good. setPhotos refills the list that is shared with the pager adapter. Undo
 * passes the path to pagerListener.cancelDeletePhoto, then drops it from the list. Delete first
 * asks for confirmation in a dialog, then calls permanentDeletePhoto, deletes the file from disk
 * and drops the path. Both actions index the list by the pager's current item, and the host
 * activity finishes once a delete empties the list.
 */
package me.iwf.photopicker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.R;
import me.iwf.photopicker.adapter.PhotoPagerAdapter;
import me.iwf.photopicker.listener.PagerListener;

public class RubbishImagePagerFragment extends Fragment {
    public static final String ARG_PATH = "PATHS";
    public static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";
    /**
     * Handed to the adapter in onCreate; setPhotos and both actions change this same object in
     * place.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ViewPager mViewPager;
    private PhotoPagerAdapter mPagerAdapter;
    private int currentItem = 0;

    LinearLayout llMap;
    private ImageView mapIV;
    private TextView mapBtn;

    private final int REQ_IMG_EDIT = 100;

    private String curFileName = "";

    public PagerListener pagerListener;


    /**
     * Each time the fragment resumes inside a PhotoPickerActivity, it asks that activity to
     * refresh its title's done item.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof PhotoPickerActivity) {
            ((PhotoPickerActivity) getActivity()).updateTitleDoneItem();
        }
    }


    /**
     * Ignores a null list, a destroyed fragment and a currentItem at or past the end; an empty
     * list is therefore ignored too, since 0 >= 0. Needs onCreateView to have run for the pager.
     */
    public void setPhotos(List<String> paths, int currentItem) {
        if (this.paths == null || paths == null ) {
            return;
        }
        if (currentItem >= paths.size()) {
            return;
        }


        // Refills the shared list in place, so the adapter sees the new paths once it is notified.
        this.paths.clear();
        this.paths.addAll(paths);


        this.currentItem = currentItem;
        // The pager learns of the new count before it moves; it throws on a count it was not told.
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(currentItem);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            currentItem = bundle.getInt(ARG_CURRENT_ITEM);
        }
        // Glide.with(this) ties the image loads to this fragment's lifecycle.
        mPagerAdapter = new PhotoPagerAdapter(Glide.with(this), paths);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.__picker_picker_fragment_image_pager_rubbish, container, false);
        mViewPager = rootView.findViewById(R.id.vp_photos);
        mViewPager.setAdapter(mPagerAdapter);
        // Opens the page taken from the arguments, which defaults to 0.
        mViewPager.setCurrentItem(currentItem);
        // Keeps up to five pages on each side alive off screen.
        mViewPager.setOffscreenPageLimit(5);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        LinearLayout undoLL = rootView.findViewById(R.id.undo);

        undoLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                synchronized (this){
                    if (paths.size() <= 0){
                        Toast.makeText(getContext(),"没有照片",Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    try {
                        // The listener runs before the removal, so if it throws the path stays. A
                        // null listener also lands in the catch, which says the undo failed.
                        String path  = paths.get(getCurrentItem());
                        pagerListener.cancelDeletePhoto(path);
                        // Removing at the current index shifts later paths down; for example,
                        // [a,b,c] on page 1 restores b and leaves [a,c].
                        paths.remove(getCurrentItem());

                        // The adapter must be told after each change to the list, or the pager
                        // keeps showing stale pages.
                        mPagerAdapter.notifyDataSetChanged();

                        Toast.makeText(getContext(),"撤销删除成功",Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(),"撤销删除失败",Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        LinearLayout deleteLL = rootView.findViewById(R.id.delete);
        deleteLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                synchronized (this){
                    if (paths.size() <= 0){
                        Toast.makeText(getContext(),"没有照片",Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    // A new dialog is built on each click; nothing changes until the positive
                    // button is pressed.
                    final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getContext());
                    mMaterialDialog.setTitle("删除照片").setTitleTextColor(R.color.colorPrimary).setTitleTextSize(22.5f)
                            .setMessage("您确定直接删除所选择的照片？\n无法撤销")
                            .setPositiveButtonTextColor(R.color.colorPrimary)
                            .setPositiveButtonTextSize(24)
                            .setNegativeButtonTextSize(24)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        // The path is read when the user confirms, so it is the
                                        // page shown at that moment.
                                        String path  = paths.get(getCurrentItem());

                                        // The listener runs before the disk delete; if it throws,
                                        // the file and the list stay as they were.
                                        pagerListener.permanentDeletePhoto(path);

                                        // A path with no file behind it skips the disk step but is
                                        // still dropped from the list and the listener.
                                        File delFile = new File(path);
                                        if(delFile.exists()) {
                                            // A file that stays on disk stays in the list: the
                                            // catch says the delete failed. The scan broadcast
                                            // lets the media store drop the entry.
                                            if (!delFile.delete()) {
                                                throw new IOException("not deleted: " + path);
                                            }
                                            Activity act = getActivity();
                                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.parse("file://" + path));
                                            act.sendBroadcast(scanIntent);
                                        }

                                        paths.remove(getCurrentItem());

                                        mPagerAdapter.notifyDataSetChanged();

                                        Toast.makeText(getContext(),"删除成功",Toast.LENGTH_SHORT).show();


                                        mMaterialDialog.dismiss();

                                        // Once the last photo is gone, the host activity is
                                        // closed, leaving no empty pager.
                                        if (paths.size() <= 0){
                                            getActivity().finish();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(getContext(),"删除失败",Toast.LENGTH_SHORT).show();
                                        mMaterialDialog.dismiss();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            })
                            .show();


                }

            }
        });
        return rootView;
    }


    /**
     * Throws NullPointerException when context or file is null. On Android N and later it builds a
     * FileProvider Uri, which requires the fixed authority to match a provider declared for the
     * app; earlier versions get a file Uri.
     */
    private Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.example.projphoto.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }



    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    /**
     * Returns a list of zero or one path: the page shown, or an empty list when paths is null or
     * the index is past its end.
     */
    public ArrayList<String> getCurrentPath() {
        ArrayList<String> tmp = new ArrayList<>();
        int idx = mViewPager.getCurrentItem();
        if (paths != null && idx < paths.size()) {
            tmp.add(paths.get(idx));
        }
        return tmp;
    }

    /**
     * Reads the pager, so onCreateView must have run; undo and delete index paths by this value.
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Nulling paths makes later setPhotos calls return early; setAdapter(null) lets the pager
     * destroy its pages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        paths.clear();
        paths = null;
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
