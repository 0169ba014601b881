/*
 * Carries one post in a feed: on top of the wrong-push entity it extends, it adds the poster's
 * nickname, a top flag, a timestamp, the circle and class it belongs to, attached images, a video
 * link, an activity, a comment list and like, collect, support and review counts. It takes part in
 * ordered lists through the OrderList interface, reading and writing an orderList field that is
 * inherited rather than declared here. It is marked Serializable, and its toString lists most of
 * the fields, pulling userId, avatar and content from the superclass.
 */
package com.open.teachermanager.factory.bean.group;

import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.WrongPushEntity;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;
import com.open.tplibrary.factory.bean.base.OrderList;

import java.io.Serializable;
import java.util.List;

public class BroadSpeak extends WrongPushEntity implements Serializable, OrderList {

    public String userNickname;

    /**
     * Private, unlike most fields here, so other classes reach it only through getActivity and
     * setActivity.
     */
    private ActivitiesBean activity;
    /* 最上面*/

    public int isTop;

    public long dateTime;

    public long crowdId; //圈子id

    public String crowdName; //圈子名称

    //中间图片
    public List<ImageInfo> attachPic;

    /**
     * Changed only through setFlayType here and returned unchanged by getFlayType.
     */
    private int flayType;

    /**
     * A position value kept apart from orderList, set and read only through setIndex and getIndex.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getFlayType() {

        return flayType;
    }

    public void setFlayType(int flayType) {
        this.flayType = flayType;
    }

    /**
     * An int, while the circle and class ids are longs.
     */
    public int topicId;

    public long clazzId;
    //评论列表
    public List<Reply1> commentList;

    //赞
    public int isLike;
    //收藏
    public int isCollect;
    //点赞数量
    public int supportCount;
    //评论数量
    public int reviewCount;


    public String crowdType;// 群类型
    /**
     * crowdType and crowdExtId are absent from toString, as are activity, flayType, index and
     * videoUrl.
     */
    public long crowdExtId;


    /**
     * Satisfies OrderList by reading and writing the orderList field inherited from the
     * superclass, the same value toString prints last.
     */
    @Override
    public long getOrderList() {
        return orderList;
    }

    @Override
    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }


    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }


    public long getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(long crowdId) {
        this.crowdId = crowdId;
    }

    public String getCrowdName() {
        return crowdName;
    }

    public void setCrowdName(String crowdName) {
        this.crowdName = crowdName;
    }


    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<ImageInfo> getAttachPic() {
        return attachPic;
    }

    public void setAttachPic(List<ImageInfo> attachPic) {
        this.attachPic = attachPic;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public List<Reply1> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Reply1> commentList) {
        this.commentList = commentList;
    }

    /**
     * Returns the raw int flag; no mapping to a boolean is done here.
     */
    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public String getCrowdType() {
        return crowdType;
    }

    public void setCrowdType(String crowdType) {
        this.crowdType = crowdType;
    }

    public long getCrowdExtId() {
        return crowdExtId;
    }

    public void setCrowdExtId(long crowdExtId) {
        this.crowdExtId = crowdExtId;
    }

    public ActivitiesBean getActivity() {
        return activity;
    }

    public void setActivity(ActivitiesBean activity) {
        this.activity = activity;
    }

    /**
     * Builds the string by plain concatenation, so null strings print as null and the lists print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "BroadSpeak{" +
                "userId='" + userId + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", isTop=" + isTop +
                ", avatar='" + avatar + '\'' +
                ", dateTime=" + dateTime +
                ", content='" + content + '\'' +
                ", crowdId=" + crowdId +
                ", crowdName='" + crowdName + '\'' +
                ", clazzId=" + clazzId +
                ", attachPic=" + attachPic +
                ", topicId=" + topicId +
                ", commentList=" + commentList +
                ", isLike=" + isLike +
                ", isCollect=" + isCollect +
                ", supportCount=" + supportCount +
                ", reviewCount=" + reviewCount +
                ", orderList=" + orderList +
                '}';
    }
}
