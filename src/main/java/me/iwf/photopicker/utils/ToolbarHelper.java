/*
 * Fills a toolbar layout's custom title, icon buttons and right text, and keeps the views it finds
 * in static fields so that later calls such as updateMiddleTitle can reach them. The
 * setMiddleTitle overloads chain down to the nine-argument one, passing -1 for each absent icon,
 * an empty string for no right text and -1 as the title color. Click handlers read the static
 * toolbarListener at click time, so a listener may be set before or after setup. setLeftBtn and
 * setRightBtn instead add newly built ImageViews to the toolbar.
 */
package me.iwf.photopicker.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import me.iwf.photopicker.R;

/**
 * 工具栏功能辅助功能。
 */
public class ToolbarHelper {
    /**
     * These hold the views of the toolbar most recently set up. Each setup call overwrites them,
     * and updateMiddleTitle acts on the last one. PhotoPickerActivity drops them when it is
     * destroyed.
     */
    public static ToolbarListener toolbarListener;
    public static TextView textView;
    public static ImageView leftBtnView;
    public static ImageView rightBtnView;
    public static ImageView rightBtnView2;
    public static TextView rightTxtView;
    /**
     * 设置中间的标题的内容。
     * @param activity
     * @param toolbar
     * @param title
     */
    public static void setMiddleTitle(AppCompatActivity activity, Toolbar toolbar, String title, boolean isShowBack)
    {
        // Here -1 means no left icon. The chain then adds -1 for both right icons, an empty right
        // text and -1 as the color, which as an ARGB int is opaque white.
        setMiddleTitle(activity,toolbar,title,isShowBack,-1);
    }

    /**
     * 设置中间的标题，以及左边的按钮。
     * @param activity
     * @param toolbar
     * @param title
     * @param isShowBack
     * @param leftIconId
     */
    public static void setMiddleTitle(AppCompatActivity activity, Toolbar toolbar, String title, boolean isShowBack, int leftIconId)
    {
        setMiddleTitle(activity,toolbar,title,isShowBack,leftIconId,-1);
    }

    public static void setMiddleTitle(AppCompatActivity activity, Toolbar toolbar, String title, boolean isShowBack, int leftIconId, int rightIconId)
    {
        setMiddleTitle(activity,toolbar,title,isShowBack,leftIconId,rightIconId,-1);
    }

    /**
     * 设置中间标题，以及左右按钮的资源。
     * @param activity
     * @param toolbar
     * @param title
     * @param isShowBack
     * @param leftIconId
     * @param rightIconId
     * @param rightIconId2
     */
    public static void setMiddleTitle(AppCompatActivity activity, Toolbar toolbar, String title, boolean isShowBack, int leftIconId, int rightIconId, int rightIconId2)
    {
        setMiddleTitle(activity,toolbar,title,isShowBack,leftIconId,rightIconId,rightIconId2,"");
    }

    /**
     * 设置中间的标题和右边的文字描述。
     * @param activity
     * @param toolbar
     * @param title
     * @param isShowBack
     * @param leftIconId
     * @param rightIconId
     * @param rightIconId2
     * @param rightText
     */
    public static void setMiddleTitle(AppCompatActivity activity, Toolbar toolbar, String title, boolean isShowBack, int leftIconId, int rightIconId, int rightIconId2, String rightText)
    {
        setMiddleTitle(activity,toolbar,title,isShowBack,leftIconId,rightIconId,rightIconId2,rightText,-1);
    }

    /**
     * @param activity
     * @param toolbar
     * @param title
     * @param isShowBack
     * @param leftIconId
     * @param rightIconId
     * @param rightIconId2
     * @param rightText
     * @param textcolor  标题颜色
     */
    public static void setMiddleTitle(AppCompatActivity activity, Toolbar toolbar, String title, boolean isShowBack, int leftIconId, int rightIconId, int rightIconId2, String rightText, int textcolor) {
        // The toolbar's own title is cleared so that only the R.id.title view shows text.
        // setSupportActionBar must come before the getSupportActionBar call below that sets the up
        // arrow.
        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);
        // The toolbar must contain views with ids title, left_btn, right_btn, right_btn2 and
        // right_txt; otherwise a lookup returns null and the calls on it throw.
        textView = toolbar.findViewById(R.id.title);
        textView.setText(title);

        leftBtnView=toolbar.findViewById(R.id.left_btn);
        rightBtnView=toolbar.findViewById(R.id.right_btn);
        rightBtnView2=toolbar.findViewById(R.id.right_btn2);
        rightTxtView=toolbar.findViewById(R.id.right_txt);
        // An icon id of -1 hides the button with INVISIBLE, which still keeps its space in the
        // layout.
        if(leftIconId!=-1){
            leftBtnView.setImageResource(leftIconId);
            leftBtnView.setVisibility(View.VISIBLE);
            leftBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toolbarListener != null) {
                        toolbarListener.leftBtnClicked();
                    }

                }
            });
        }else{
            leftBtnView.setVisibility(View.INVISIBLE);
        }
        // The right icons get no click listener here.
        if(rightIconId!=-1){
            rightBtnView.setImageResource(rightIconId);
            rightBtnView.setVisibility(View.VISIBLE);

        }else{
            rightBtnView.setVisibility(View.INVISIBLE);
        }

        if(rightIconId2!=-1){
            rightBtnView2.setImageResource(rightIconId2);
            rightBtnView2.setVisibility(View.VISIBLE);

        }else{
            rightBtnView2.setVisibility(View.INVISIBLE);
        }

        // rightText must be non-null, and an empty string hides the text view.
        if(!rightText.equals("")){
            rightTxtView.setText(rightText);
            rightTxtView.setVisibility(View.VISIBLE);
            rightTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toolbarListener != null) {
                        toolbarListener.rightTxtClicked();
                    }

                }
            });

        }else{
            rightTxtView.setVisibility(View.INVISIBLE);
        }

        // 是否显示返回导航按钮。
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(isShowBack);
        textView.setTextColor(textcolor);
    }

    /**
     * 设置工具栏的左边按钮。
     * @param activity
     * @param toolbar
     * @param iconId 图片资源。
     */
    public static void setLeftBtn(AppCompatActivity activity, Toolbar toolbar,int iconId)
    {
        // Each call builds and adds another ImageView with no click listener and points
        // leftBtnView at it; the margin is 20dp converted to pixels.
        leftBtnView=new ImageView(activity);
        leftBtnView.setImageResource(iconId);
        Toolbar.LayoutParams layoutParams = new
                Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = DisplayUtil.dip2px(activity,20.0F);
        toolbar.addView(leftBtnView, layoutParams);
    }

    /**
     * 设置工具栏的右边按钮。
     * @param activity
     * @param toolbar
     * @param iconId 图片资源。
     * @param iconId2 第二个图片资源。
     */
    public static void setRightBtn(AppCompatActivity activity, Toolbar toolbar,int iconId,int iconId2)
    {
        ToolbarHelper.rightBtnView=new ImageView(activity);
        rightBtnView.setImageResource(iconId);
        Toolbar.LayoutParams layoutParams = new
                Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // End gravity with a 70dp right margin places this icon left of the second one, which sits
        // 20dp from the end.
        layoutParams.rightMargin = DisplayUtil.dip2px(activity,70.0F);
        toolbar.addView(rightBtnView, layoutParams);

        ToolbarHelper.rightBtnView2=new ImageView(activity);
        rightBtnView2.setImageResource(iconId2);
        Toolbar.LayoutParams layoutParams2 = new
                Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams2.rightMargin = DisplayUtil.dip2px(activity,20.0F);
        toolbar.addView(rightBtnView2, layoutParams2);

    }

    /**
     * 更新标题的内容。
     * @param title
     */
    public static void updateMiddleTitle( String title)
    {
        // Acts on the title view from the latest setMiddleTitle call; calling this before any such
        // call throws a NullPointerException.
        textView.setText(title);
    }


}
