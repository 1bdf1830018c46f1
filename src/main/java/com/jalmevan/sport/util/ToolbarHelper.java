/*
 * Sets up a toolbar's centered title, icon buttons and text button from resource ids, and keeps
 * the found or created views in public fields. The fullest setMiddleTitle overload does the work;
 * the shorter ones fill the trailing arguments with -1 or an empty string, which hide that view.
 * setMiddleTitle must run before updateMiddleTitle. Taps on the left icon and right text go to the
 * toolbarListener field, which is read at tap time and so may be assigned later.
 */
package com.jalmevan.sport.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sport.R;

public class ToolbarHelper {

    /**
     * Stays null until setMiddleTitle finds the title view.
     */
    public TextView textView = null;
    public ImageView leftBtnView = null;
    public ImageView rightBtnView = null;
    public ImageView rightBtnView2 = null;
    public TextView rightTxtView = null;
    /**
     * Receiver of left icon and right text taps; while null, taps do nothing.
     */
    public ToolbarListener toolbarListener = null;

    public void setMiddleTitle(AppCompatActivity appCompatActivity, Toolbar toolbar, String title, boolean left) {
        setMiddleTitle(appCompatActivity, toolbar, title, left, -1);
    }

    public void setMiddleTitle(AppCompatActivity appCompatActivity, Toolbar toolbar, String title, boolean left, int lIcon) {
        setMiddleTitle(appCompatActivity, toolbar, title, left, lIcon, -1);
    }

    public void setMiddleTitle(AppCompatActivity appCompatActivity, Toolbar toolbar, String title, boolean left, int lIcon, int rIcon) {
        setMiddleTitle(appCompatActivity, toolbar, title, left, lIcon, rIcon, -1);
    }

    public void setMiddleTitle(AppCompatActivity appCompatActivity, Toolbar toolbar, String title, boolean left, int lIcon, int rIcon, int rIcon2) {
        setMiddleTitle(appCompatActivity, toolbar, title, left, lIcon, rIcon, rIcon2, "");
    }

    public void setMiddleTitle(AppCompatActivity appCompatActivity, Toolbar toolbar, String title, boolean left, int lIcon, int rIcon, int rIcon2, String rText) {
        setMiddleTitle(appCompatActivity, toolbar, title, left, lIcon, rIcon, rIcon2, rText, -1);
    }

    /**
     * The toolbar layout must hold views with ids title, left_btn, right_btn, right_btn2 and
     * right_txt. rText must not be null, since equals is called on it. The default color of -1,
     * read as an ARGB int, is opaque white.
     */
    public void setMiddleTitle(AppCompatActivity appCompatActivity, Toolbar toolbar, String title, boolean left, int lIcon, int rIcon, int rIcon2, String rText, int color) {
        // 设置左上角的按钮
        toolbar.setTitle("");
        appCompatActivity.setSupportActionBar(toolbar);
        this.textView = toolbar.findViewById(R.id.title);
        this.textView.setText(title);
        leftBtnView = toolbar.findViewById(R.id.left_btn);
        rightBtnView = toolbar.findViewById(R.id.right_btn);
        rightBtnView2 = toolbar.findViewById(R.id.right_btn2);
        rightTxtView = toolbar.findViewById(R.id.right_txt);
        // -1 means no icon; any other value is used as a drawable resource id.
        if (lIcon != -1) {
            this.leftBtnView.setImageResource(lIcon);
            this.leftBtnView.setVisibility(View.VISIBLE);
            this.leftBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolbarListener != null) {
                        toolbarListener.leftBtnClicked();
                    }
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the view's space in the layout.
            this.leftBtnView.setVisibility(View.INVISIBLE);
        }

        // 设置右上角的按钮
        if (rIcon != -1) {
            this.rightBtnView.setImageResource(rIcon);
            this.rightBtnView.setVisibility(View.VISIBLE);
        } else {
            this.rightBtnView.setVisibility(View.INVISIBLE);
        }

        // 设置右上角的第二个按钮
        if (rIcon2 != -1) {
            this.rightBtnView2.setImageResource(rIcon2);
            this.rightBtnView2.setVisibility(View.VISIBLE);
        } else {
            this.rightBtnView2.setVisibility(View.INVISIBLE);
        }

        // Empty text hides the text button; any other text shows it and sends taps to
        // rightTxtClicked.
        if (!rText.equals("")) {
            this.rightTxtView.setText(rText);
            this.rightTxtView.setVisibility(View.VISIBLE);
            this.rightTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolbarListener != null) {
                        toolbarListener.rightTxtClicked();
                    }
                }
            });
        } else {
            this.rightTxtView.setVisibility(View.INVISIBLE);
        }
        // Must come after setSupportActionBar, so that getSupportActionBar returns the bar built
        // from this toolbar; left true shows the up arrow.
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(left);
        this.textView.setTextColor(color);
    }

    /**
     * Adds a new icon rather than reusing the layout's left_btn view, and replaces leftBtnView
     * with it; no tap listener is attached.
     */
    public void setLeftBtn(AppCompatActivity appCompatActivity, Toolbar toolbar, int icon) {
        this.leftBtnView = new ImageView(appCompatActivity);
        this.leftBtnView.setImageResource(icon);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = DisplayUtil.dip2px(appCompatActivity, 20);
        toolbar.addView(leftBtnView, lp);
    }

    /**
     * Both icons sit at the end side; icon2 gets margin 20 and icon1 gets 70, so icon2 is nearest
     * the edge. Each call adds two more views and overwrites both fields.
     */
    public void setRightBtn(AppCompatActivity appCompatActivity, Toolbar toolbar, int icon1, int icon2) {
        this.rightBtnView = new ImageView(appCompatActivity);
        this.rightBtnView.setImageResource(icon1);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        lp.rightMargin = DisplayUtil.dip2px(appCompatActivity, 70);
        toolbar.addView(rightBtnView, lp);

        this.rightBtnView2 = new ImageView(appCompatActivity);
        this.rightBtnView2.setImageResource(icon2);
        Toolbar.LayoutParams lp2 = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        lp2.rightMargin = DisplayUtil.dip2px(appCompatActivity, 20);
        toolbar.addView(rightBtnView2, lp2);
    }

    /**
     * Throws if setMiddleTitle has not run, because textView is still null.
     */
    public void updateMiddleTitle(String text) {
        textView.setText(text);
    }
}
