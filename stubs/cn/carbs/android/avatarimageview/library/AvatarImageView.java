package cn.carbs.android.avatarimageview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for AvatarImageView (not served): an ImageView that keeps the letter it is to show
 * when there is no picture; the letter and its colour are not drawn.
 */
public class AvatarImageView extends ImageView {

    private String text;

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextAndColorSeed(String text, String colorSeed) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
