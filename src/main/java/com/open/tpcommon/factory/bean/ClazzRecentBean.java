/*
 * A serializable holder for one entry in a class's recent list. The same fields serve several
 * kinds of entry, so only some of them are filled for any one entry. getItemType meets
 * MultiItemInterface, which lets a multi-type list choose a row layout. Setters exist only for the
 * fields that can be changed after the object is read: the item and model type, the text, the
 * date, the items, the look counts, the comment count and the like state.
 */
package com.open.tpcommon.factory.bean;

import com.open.tpcommon.factory.bean.homewrok.VoiceBean;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a class's recent list (homework, notice, wrong title ...); itemType picks its row layout.
 */
public class ClazzRecentBean implements Serializable, MultiItemInterface {

    /**
     * Has no setter, so it keeps whatever the object was built or read with.
     */
    private int identification;
    /**
     * Whatever value is set here is what getItemType hands to the multi-type list.
     */
    private int itemType;
    private String modelType;
    private String courseName;
    private String content;
    private long createDate;
    private long time;
    /**
     * This list and the other list fields stay null when absent; nothing here replaces them with
     * empty lists, so callers must check for null.
     */
    private List<String> items;
    private List<ImageInfo> pictures;
    private List<ImageInfo> attachPic;
    private VoiceBean voice;
    private List<WrongDetailEntity> wrongTitles;
    private int noticeId;
    private int status;
    private int signable;
    /**
     * Signed and unsigned counts are stored separately; nothing in this class keeps them adding up
     * to a total.
     */
    private int signCount;
    private int unSignCount;
    private int signedRecipients;
    private int totalRecipients;
    /**
     * The look and unlook counts have setters and are also independent, so a caller that moves a
     * reader from one to the other must set both.
     */
    private int lookCount;
    private int unLookCount;
    private int shouldLookCount;
    private int repliable;
    private int replyCount;
    private int browseCount;
    private int commentCount;
    private int likeCount;
    private int hasLike;
    /**
     * Kept as text exactly as received; this class does no parsing.
     */
    private String videoTime;

    public int getIdentification() {
        return identification;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getTime() {
        return time;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public List<ImageInfo> getAttachPic() {
        return attachPic;
    }

    public VoiceBean getVoice() {
        return voice;
    }

    public List<WrongDetailEntity> getWrongTitles() {
        return wrongTitles;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public int getStatus() {
        return status;
    }

    public int getSignable() {
        return signable;
    }

    public int getSignCount() {
        return signCount;
    }

    public int getUnSignCount() {
        return unSignCount;
    }

    public int getSignedRecipients() {
        return signedRecipients;
    }

    public int getTotalRecipients() {
        return totalRecipients;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getUnLookCount() {
        return unLookCount;
    }

    public void setUnLookCount(int unLookCount) {
        this.unLookCount = unLookCount;
    }

    public void setShouldLookCount(int shouldLookCount) {
        this.shouldLookCount = shouldLookCount;
    }

    public int getRepliable() {
        return repliable;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * The like count and the like state are set independently, so a caller that toggles a like
     * must update both to keep the row consistent.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getHasLike() {
        return hasLike;
    }

    public void setHasLike(int hasLike) {
        this.hasLike = hasLike;
    }

    public String getVideoTime() {
        return videoTime;
    }
}
