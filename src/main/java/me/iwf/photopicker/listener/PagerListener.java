package me.iwf.photopicker.listener;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.List;

/**
 * Every item is addressed by the same String code across getters and actions; getSubProjectList is
 * the exception and takes a long. deletePhoto is overloaded for a single code and for a List of
 * codes, while deleteVideo takes only a List. movePhoto and moveVideo take the same projectId and
 * sectionId that canMove and canMoveVideo check. Because the interface extends Serializable, an
 * implementation and the state it holds must be serializable whenever the listener is written out.
 */
public interface PagerListener extends Serializable {

    /**
     * 是否显示地图.
     * @param code
     * @return
     */
    boolean isMapVisible(String code);

    /**
     * 更新搜索标签。
     * @param code
     * @param searchMark
     */
    void updateSearchMark(String code,String searchMark);

    /**
     * 删除Video.
     * @param code
     */
    void deleteVideo(List<String> code);

    /**
     * 保存使用信息。
     * @param code
     * @param useInfo
     */
    void savePhotoUsePhotoInfo(String code,String useInfo);

    /**
     * 下载照片.
     * @param code
     */
    void downloadBigPhoto(String code);

    /**
     * 删除照片。
     * @param code
     */
    void deletePhoto(String code);

    /**
     * 取消删除照片。
     * @param code
     */
    void cancelDeletePhoto(String code);

    /**
     * 彻底删除照片。
     * @param code
     */
    void permanentDeletePhoto(String code);

    /**
     * 移动照片。
     * @param code
     * @param projectId
     * @param sectionId
     */
    void movePhoto(String code,long projectId,int sectionId);
    /**
     * 取消删除Video。
     * @param code
     */
    void cancelDeleteVideo(String code);
    /**
     * 彻底删除Video。
     * @param code
     */
    void permanentDeleteVideo(String code);
    /**
     * 移动Video。
     * @param code
     * @param projectId
     * @param sectionId
     */
    void moveVideo(String code,long projectId,int sectionId);

    /**
     * 取得所有工程.
     * @param code
     * @return
     */
    String getAllProject(String code);

    /**
     * 取得分部。
     * @return
     */
    String getPartName();

    /**
     * 取得照片的位置。
     * @param code
     * @return
     */
    String getPhotoAddr(String code);

    /**
     * 取得照片的Alt信息。
     * @param code
     * @return
     */
    String getPhotoAlt(String code);

    /**
     * 自定义文字1.
     * @param code
     * @return
     */
    String getPhotoCustomTxt1(String code);

    /**
     * 自定义文字2.
     * @param code
     * @return
     */
    String getPhotoCustomTxt2(String code);

    /**
     * 自定义文字3.
     * @param code
     * @return
     */
    String getPhotoCustomTxt3(String code);

    /**
     * 自定义文字4.
     * @param code
     * @return
     */
    String getPhotoCustomTxt4(String code);

    /**
     * 自定义文字5.
     * @param code
     * @return
     */
    String getPhotoCustomTxt5(String code);

    /**
     * 取得照片日期。
     * @param code
     * @return
     */
    String getPhotoDate(String code);

    /**
     * 取照片纬度.
     * @param code
     * @return
     */
    String getPhotoLat(String code);

    /**
     * 取照片经度。
     * @param code
     * @return
     */
    String getPhotoLng(String code);
    /**
     * 取照片原始纬度.
     * @param code
     * @return
     */
    String getPhotoOriginLat(String code);

    /**
     * 取照片原始经度。
     * @param code
     * @return
     */
    String getPhotoOriginLng(String code);

    /**
     * 取照片分部。
     * @param code
     * @return
     */
    String getPhotoPartTxt(String code);

    /**
     * 取照片工程。
     * @param code
     * @return
     */
    String getPhotoProjectTxt(String code);

    /**
     * 取照片分项工程。
     * @param code
     * @return
     */
    String getPhotoSubProjectTxt(String code);

    /**
     * 取照片标签。
     * @param code
     * @return
     */
    String getSearchMark(String code);

    /**
     * 取父工程列表。
     * @return
     */
    JSONArray getParentProjectList();

    /**
     * 取得分项工程。
     * @param code
     * @return
     */
    JSONArray getSubProjectList(long code);

    /**
     * 是否已经下载。
     * @param code
     * @return
     */
    boolean isDownload(String code);

    /**
     * 是否已经上传。
     * @param code
     * @return
     */
    boolean isUpload(String code);

    /**
     * 是否能够移动。
     * @param code
     * @return
     */
    boolean canMove(String code,long projectId,int sectionId);

    /**
     * 是否能移动Video。
     * @param code
     * @return
     */
    boolean canMoveVideo(String code,long projectId,int sectionId);

    /**
     * 更新时间。
     * @param code
     */
    void updatePhotoUpdateDate(String code);

    /**
     * 报告照片.
     * @param code
     */
    void photoReport(List<String> code);

    /**
     * 批量删除照片.
     * @param code
     */
    void deletePhoto(List<String> code);

    /**
     * 下载照片.
     * @param code
     */
    void downloadPhoto(String code);
}
