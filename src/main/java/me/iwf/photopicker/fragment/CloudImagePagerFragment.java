/*
 * Shows a swipeable pager of cloud photo paths, with share, map and download actions for the page
 * in view. setPhotos copies the paths, and a list of location objects kept in the same order, into
 * fields that the adapter and click handlers read by the pager's current index. It then refreshes
 * the map and download buttons, and onPageSelected refreshes them again on each swipe. Sharing
 * downloads the photo on a background thread into an external tmp folder unless a file of that
 * name is already there, then offers a send chooser. Download requests and the downloaded check
 * both go through pagerListener, which the host sets.
 */
package me.iwf.photopicker.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.R;
import me.iwf.photopicker.adapter.PhotoPagerAdapter;
import me.iwf.photopicker.listener.PagerListener;
import me.iwf.photopicker.utils.HttpUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudImagePagerFragment extends Fragment {
    public static final String ARG_PATH = "PATHS";
    /**
     * Bundle key that onCreate reads for the page to open first; when the key is absent, getInt
     * gives 0.
     */
    public static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";
    /**
     * Handed to the adapter in onCreate; setPhotos refills this same object with clear and addAll
     * rather than assigning a new list. onDestroy sets it to null.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ViewPager mViewPager;
    private PhotoPagerAdapter mPagerAdapter;
    /**
     * Page to show when the view is built, set from the arguments in onCreate and again by
     * setPhotos.
     */
    private int currentItem = 0;

    LinearLayout llMap;
    private ImageView mapIV;
    private TextView mapBtn;

    LinearLayout llDownload;
    private ImageView downloadIV;
    private TextView downloadBtn;

    /**
     * Request code that onActivityResult matches before acting on a result.
     */
    private final int REQ_IMG_EDIT = 100;

    /**
     * Compared with the returned file name in onActivityResult to choose between updating the
     * current photo and saving a new one.
     */
    private String curFileName = "";

    /**
     * Stays null until onCreate runs, so setPhotos must not be called before then.
     */
    private Logger logger = null;

    public PagerListener pagerListener;

    /**
     * One JSON object per path at the same index, read through the string keys lng, lat and addr.
     */
    private ArrayList<JSONObject> locations = new ArrayList<>();


    /**
     * Each time the fragment resumes inside a PhotoPickerActivity, it asks that activity to
     * refresh its title's done item; under any other host nothing happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof PhotoPickerActivity) {
            ((PhotoPickerActivity) getActivity()).updateTitleDoneItem();
        }
    }


    /**
     * Ignores null lists, a destroyed fragment (paths is set to null in onDestroy) and currentItem
     * at or past the end. paths and locations must have the same length and order, because the map
     * state reads locations at the same position. Needs onCreate and onCreateView to have run for the
     * logger and pager.
     */
    public void setPhotos(List<String> paths,List<JSONObject> locations, int currentItem) {
        if (this.paths == null || locations == null || paths == null  || locations == null){
            return;
        }
        if (currentItem >= paths.size()) {
            return;
        }
        logger.info("setPhotos");
        if (paths != null) {
            logger.info("大小：" + paths.size());
        }
        // Example: paths [a,b,c], locations [x,y,z] and currentItem 1 leave the pager on b, with
        // the map button judged from y and the download button from b.
        this.paths.clear();
        this.paths.addAll(paths);

        this.locations.clear();
        this.locations.addAll(locations);

        this.currentItem = currentItem;
        mViewPager.setCurrentItem(currentItem);
        mViewPager.getAdapter().notifyDataSetChanged();
        // Both calls throw if pagerListener is unset or locations has no entry at currentItem.
        setMapVisible(currentItem);
        setDownloadVisible(currentItem);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs under PhotoPagerActivity's logger name, not under this class.
        logger = LoggerFactory.getLogger(PhotoPagerActivity.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            currentItem = bundle.getInt(ARG_CURRENT_ITEM);
        }
        // Glide.with(this) ties the image loads to this fragment's lifecycle.
        mPagerAdapter = new PhotoPagerAdapter(Glide.with(this), paths);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.__picker_picker_fragment_image_pager_cloud, container, false);
        mViewPager = rootView.findViewById(R.id.vp_photos);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
        // Keeps up to five pages on each side alive off screen, so nearby photos are not rebuilt
        // when the user swipes back to them.
        mViewPager.setOffscreenPageLimit(5);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Refreshes both buttons for the page now shown, so locations needs an entry for
                // every page the user can reach.
                setMapVisible(getCurrentItem());
                setDownloadVisible(getCurrentItem());

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        LinearLayout shareLL = rootView.findViewById(R.id.share);
        shareLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                synchronized (this){
                    if (paths.size() <= 0){
                        Toast.makeText(getContext(),"没有照片",Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    String path = paths.get(getCurrentItem());

                    // Cuts the text from the last '#' onward when '#' is not the first character;
                    // for example, 'a/b.jpg#2' becomes 'a/b.jpg'.
                    int idx = path.lastIndexOf("#");
                    if(idx>0)
                        path = path.substring(0,idx);

                    // Only the local file name drops this suffix; path, which is what gets
                    // downloaded, keeps it. For example, 'u/p1.thumbail.jpg' names the local file
                    // 'u/p1'.
                    int thumbIdx = path.lastIndexOf(".thumbail.jpg");

                    String fileName = thumbIdx>0?path.substring(0,thumbIdx):path;

                    String host = "https://photos.example/";
                    // Takes the host prefix off, so the remaining relative part, folders included,
                    // names the file under the tmp folder with '.jpg' added.
                    fileName = fileName.replaceAll(host,"");

                    String tmpPath = Environment.getExternalStorageDirectory() + File.separator + "ProjPhoto"
                            + File.separator + "tmp";
                    try {
                        File tmpDir = new File(tmpPath);
                        if (!tmpDir.exists()) {
                            tmpDir.mkdirs();
                        }
                        String tmpFilePath = tmpPath + File.separator + fileName + ".jpg";
                        File tmpFile = new File(tmpFilePath);
                        // An existing file of that name counts as already fetched and is shared
                        // without downloading again.
                        if (!tmpFile.exists()) //临时文件不存在
                        {
                            final String finalPath = path;
                            // The screen, taken while the fragment is attached: the share and its
                            // message go through it even if the fragment detaches meanwhile.
                            final Activity act = getActivity();
                            // The download runs off the main thread; when downloadFile returns
                            // false, the user sees nothing.
                            new Thread(new Runnable() {
                                @Override
                                public void run () {
                                    if (HttpUtils.downloadFile(finalPath, tmpFilePath, 0L)) {
                                        Intent shareintent = new Intent(Intent.ACTION_SEND);
                                        // 由文件得到uri
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // Lets the app that receives the intent read the
                                            // content Uri.
                                            shareintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                        shareintent.setType("image/jpeg");
                                        // On Android N and later this returns a media store Uri;
                                        // on earlier versions it returns a file Uri.
                                        Uri uri = getUriForFile(act, tmpFile);

                                        if (uri == null){
                                            // A toast needs the main thread's looper.
                                            act.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(act,"无法分享，照片存在问题",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            return ;
                                        }
                                        shareintent.putExtra(Intent.EXTRA_STREAM, uri);
                                        act.startActivity(Intent.createChooser(shareintent, "分享"));// 选择分享
                                    }
                                }
                            }).start();

                        } else // 临时文件存在，直接分享
                        {
                            Intent shareintent = new Intent(Intent.ACTION_SEND);
                            // 由文件得到uri
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            shareintent.setType("image/jpeg");
                            Uri uri = getUriForFile(getContext(), tmpFile);
                            if (uri != null) {
                                shareintent.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(shareintent, "分享"));// 选择分享
                            }else {
                                Toast.makeText(getContext(),"无法分享，照片存在问题",Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(),"无法分享，照片存在问题",Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });


        llMap = rootView.findViewById(R.id.map);
        mapIV = rootView.findViewById(R.id.map_iv);
        mapBtn = rootView.findViewById(R.id.map_button);
        llMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                synchronized (this){
                    if (paths.size() <= 0){
                        Toast.makeText(getContext(),"没有照片",Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    if (locations.size() <= 0){
                        Toast.makeText(getContext(),"没有照片",Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    // If lat or lng is missing, getString gives null and the equals call throws;
                    // the empty catch then ends the click with no message.
                    JSONObject location = locations.get(getCurrentItem());
                    try {
                        String lng = location.getString("lng");
                        String lat = location.getString("lat");
                        String address = location.getString("addr");
                        if (!(lat.equals("")) && !(lng.equals(""))) {
                            String addr = "无详细地址";

                            // The text "null" counts as no address, the same as null or empty.
                            if (address==null || address.equals("")||address.equals("null")){
                                addr = "无详细地址";
                            }else{
                                addr = address;
                            }

                            // For example, lat "31.2", lng "121.5" and addr "X" give
                            // "geo:31.2,121.5?q=X"; Uri.encode percent-escapes the address.
                            Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(addr));

                            Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                            Intent chooser = Intent.createChooser(mapIntent, "请选择地图软件");

                            mapIntent.setData(uri);
                            // If no installed app can handle the geo Uri, the click does nothing.
                            if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(chooser);
                            }
                        }else{
                            Toast.makeText(getActivity(),"没有地理位置信息", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                    }

                }
            }
        });

        llDownload = rootView.findViewById(R.id.download);
        downloadIV = rootView.findViewById(R.id.download_iv);
        downloadBtn = rootView.findViewById(R.id.download_button);
        llDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                synchronized (this){
                    if (paths.size() <= 0){
                        Toast.makeText(getContext(),"没有照片",Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    // Without a listener there is no download request and no toast.
                    if (pagerListener == null){
                        return;
                    }
                    String path = paths.get(getCurrentItem());

                    if(pagerListener!=null) {
                        // Passes the full path, including any '#' part, unlike share, which strips
                        // it.
                        pagerListener.downloadBigPhoto(path);
                    }
                    // The toast reports only that the request was made, not that the download
                    // finished.
                    Toast.makeText(getContext(),"下载开始",Toast.LENGTH_SHORT).show();
                }


            }
        });
        return rootView;
    }


    /**
     * Throws NullPointerException when context or file is null. On Android N and later it can
     * return null when the file is neither in the media store nor on disk.
     */
    private Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = getImageContentUri(context, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Looks up the media store row whose DATA column equals the file's absolute path and appends
     * its id to the images base Uri, so id 42 gives .../images/media/42. When there is no row, it
     * inserts one for a file that exists and returns the insert's Uri; a missing file gives null.
     * The finally block closes the cursor on every path.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    /**
     * Returns a list of zero or one path: the page the pager shows, or an empty list when paths is
     * null or the index is past its end. mViewPager must already exist.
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
     * Reads the pager, so onCreateView must have run; the click handlers index paths and locations
     * by this value.
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Nulling paths makes later setPhotos calls return early; setAdapter(null) makes the pager
     * destroy the pages it still holds.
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
    /**
     * Disables the download button and greys it out when the listener reports the photo at
     * position as downloaded; otherwise it enables the button with opaque black text. Needs a set
     * pagerListener and a valid position.
     */
    public void setDownloadVisible(int position){
        String photoPath = paths.get(position);

        boolean downloaded= pagerListener.isDownload(photoPath);

        if (downloaded){
            llDownload.setEnabled(false);

            downloadIV.setImageResource(R.drawable.download_disable);

            downloadBtn.setTextColor(0xFFCDCDCD);


        }else{
            llDownload.setEnabled(true);

            downloadIV.setImageResource(R.drawable.download);
            downloadBtn.setTextColor(0xFF000000);

        }

    }

    /**
     * The map button is enabled only when both lat and lng are non-empty. locations.get runs outside
     * the try, so position must be valid there too.
     */
    public void setMapVisible(int position){
        String photoPath = paths.get(position);
        JSONObject location = locations.get(position);

        // An exception while reading the keys leaves the button in the state set for the previous
        // page.
        try {
            String lng = location.getString("lng");
            String lat = location.getString("lat");

            if (lng!=null && !lng.equals("") && lat!=null && !lat.equals("")){

                llMap.setEnabled(true);

                mapIV.setImageResource(R.drawable.map);

                mapBtn.setTextColor(0xFF000000);
            }else{


                llMap.setEnabled(false);

                mapIV.setImageResource(R.drawable.map_disable);

                mapBtn.setTextColor(0xFFCDCDCD);
            }
        } catch (Exception e) {

        }

    }
    /**
     * Acts only on REQ_IMG_EDIT with RESULT_OK, and data must carry RESULT_FILE_NAME. The scan
     * broadcast asks the media store to index the returned file. A name equal to curFileName
     * updates that photo's date; any other name is saved along with curFileName, and only that
     * case shows the success toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {
            case REQ_IMG_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    System.out.println("ok");
                    String jpg_path = data.getStringExtra("RESULT_FILE_NAME");
                    Activity act = getActivity();
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + jpg_path));
                    act.sendBroadcast(scanIntent);

                    try {

                        if (jpg_path.equals(curFileName)) {
                            pagerListener.updatePhotoUpdateDate(curFileName);
                        } else {
                            pagerListener.savePhotoUsePhotoInfo(jpg_path, curFileName);
                            Toast.makeText(getActivity(), "创建成功\n返回即可查看", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception ex){
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    // Refreshes the pages whether saving succeeded or failed.
                    mPagerAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

}
