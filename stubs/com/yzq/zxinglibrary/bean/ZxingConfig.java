package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Stand-in for the yzq zxing scanner's settings (the library is not served): passed to the
 * scanner as the "zxingConfig" extra.
 */
public class ZxingConfig implements Serializable {

    private boolean showAlbum = true;

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }

    public boolean isShowAlbum() {
        return showAlbum;
    }
}
