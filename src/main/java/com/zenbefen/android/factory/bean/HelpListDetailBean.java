/*
 * Extends HelpListBean with the question body, the expert reply and lists of pictures and videos,
 * all written through setters. The inherited getters still serve the list fields, but the fields
 * added here have no getter in this class.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

/** A help question with its text, its expert reply and its media, as the help parsers fill it. */
public class HelpListDetailBean extends HelpListBean {
    /**
     * memberId is kept apart from the inherited account_id; setting one does not touch the other.
     */
    private String memberId;
    private String content;
    private String stampNum;
    private String isProficient;
    private String replyUserName;
    private String replyTime;
    /**
     * The reply* fields describe the expert reply alone and sit beside the question's own media
     * fields, such as replyVideoPic beside the inherited video_pic and replyM3u8 beside m3u8. A
     * parser must fill the pair that matches the part it is reading.
     */
    private String reply;
    private String replyVideoPic;
    private String replyM3u8;
    private String replyIsAudio;
    private String replyDuration;
    private String replyAvatar;
    private String duration;
    private String isPush;
    private String replyId;
    private String replyMemberId;
    /**
     * picNum is text and separate from the size of any list here; nothing keeps it equal to the
     * length of picImageData.
     */
    private String picNum;
    /**
     * replyPic holds plain url strings, while picImageData and videoImageData hold ImageData
     * objects; the setters store the lists they are given without copying them.
     */
    private List<String> replyPic;
    private ArrayList<ImageData> picImageData;
    private ArrayList<ImageData> videoImageData;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStampNum(String stampNum) {
        this.stampNum = stampNum;
    }

    public void setIsProficient(String isProficient) {
        this.isProficient = isProficient;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReplyVideoPic(String replyVideoPic) {
        this.replyVideoPic = replyVideoPic;
    }

    public void setReplyM3u8(String replyM3u8) {
        this.replyM3u8 = replyM3u8;
    }

    public void setReplyIsAudio(String replyIsAudio) {
        this.replyIsAudio = replyIsAudio;
    }

    public void setReplyDuration(String replyDuration) {
        this.replyDuration = replyDuration;
    }

    public void setReplyAvatar(String replyAvatar) {
        this.replyAvatar = replyAvatar;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyMemberId(String replyMemberId) {
        this.replyMemberId = replyMemberId;
    }

    public void setPicNum(String picNum) {
        this.picNum = picNum;
    }

    public void setReplyPic(List<String> replyPic) {
        this.replyPic = replyPic;
    }

    public void setPicImageData(ArrayList<ImageData> picImageData) {
        this.picImageData = picImageData;
    }

    public void setVideoImageData(ArrayList<ImageData> videoImageData) {
        this.videoImageData = videoImageData;
    }
}
