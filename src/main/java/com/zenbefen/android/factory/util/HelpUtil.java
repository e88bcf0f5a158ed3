/*
 * Turns JSON strings from the server into beans for a help and question feature: question lists
 * with or without answers, expert and account lists, tag links, a seek-help permission summary, a
 * post id and one question's detail. Each public static method parses only its own argument and
 * shares no state with the others, so they can be called in any order. The parsers catch their
 * failures and return a new list or bean instead of throwing. A failure in the outer parse returns
 * only what was built before it, while each optional part (avatar, pictures, video, audio) has its
 * own try, so a failure there leaves only the matching fields unset. Every media URL is the host,
 * dir, filepath and filename values of a nested object joined end to end.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.bean.HelpListDetailBean;
import com.zenbefen.android.factory.bean.HelpTagBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SeekHelpBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static parsers with no instance state; the only field is the log tag used by the
 * warning paths.
 */
public class HelpUtil {
    /**
     * Tag passed to LogUtil.w by the warnings in parseHelpList and parsePostId.
     */
    private static final String TAG = "HelpUtil";

    /**
     * Parses a JSON array of question entries into HelpListBean objects, one per element and in
     * array order. Scalar fields are copied key by key. Avatar, pictures, video and audio are each
     * read in a separate try, so a missing or malformed part leaves only that field unset and the
     * entry is still added. If the input is not a JSON array, the constructor throws, the outer
     * catch swallows it and an empty list is returned.
     */
    public static ArrayList<HelpListBean> getHelpListData(String json) {
        ArrayList<HelpListBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                // An element that is not a JSON object makes obj null, so toString throws and the
                // outer catch ends the loop, returning only the entries built before it. Otherwise
                // Util.isEmpty decides whether the element's text counts as empty and is skipped.
                if (Util.isEmpty(obj.toString())) continue;
                HelpListBean info = new HelpListBean();
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                info.setAccount_name(JsonUtil.parseJsonBykey(obj, "account_name"));
                info.setPass_time(JsonUtil.parseJsonBykey(obj, "pass_time"));
                info.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                info.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                info.setAttention_num(JsonUtil.parseJsonBykey(obj, "attention_num"));
                info.setJoint_num(JsonUtil.parseJsonBykey(obj, "joint_num"));
                info.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));
                info.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                info.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
                info.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));
                info.setStatus_name(JsonUtil.parseJsonBykey(obj, "status_name"));
                info.setState(JsonUtil.parseJsonBykey(obj, "state"));
                info.setTopNum(JsonUtil.parseJsonBykey(obj, "top_num"));
                try {
                    // member_avatar is read as an object; when it is absent, optJSONObject returns
                    // null and the result depends on what parseJsonBykey does with null. Any
                    // exception is discarded and the entry is still added.
                    JSONObject ImgObj = obj.optJSONObject("member_avatar");
                    // The URL is a plain concatenation with no separators added: host "h/", dir
                    // "d/", filepath "p/" and filename "a.jpg" give "h/d/p/a.jpg", so the slashes
                    // must already be in the server values.
                    info.setMember_avatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                            + JsonUtil.parseJsonBykey(ImgObj, "dir")
                            + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                            + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                } catch (Exception e) {
                }
                try {
                    // A missing "pic" key gives a null array, so length() throws
                    // NullPointerException. The catch swallows it and setPic is never called,
                    // leaving the bean's own default rather than an empty list.
                    JSONArray picArray = obj.optJSONArray("pic");
                    ArrayList<String> picList = new ArrayList<>();
                    // length is read once before the loop; each picture object yields one URL, in
                    // the same order as the array.
                    for (int j = 0, length = picArray.length(); j < length; j++) {
                        JSONObject picObj = picArray.optJSONObject(j);
                        picList.add(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                    }
                    // The list is handed to the bean only after every picture has been processed.
                    // An exception partway through discards the whole list, not just the bad
                    // picture.
                    info.setPic(picList);
                } catch (Exception e) {
                }
                try {
                    JSONArray videoArray = obj.optJSONArray("video");
                    // Only the first element of the "video" array is used; any further elements
                    // are ignored.
                    JSONObject videoObj = videoArray.optJSONObject(0);
                    try {
                        // The cover image has its own try, so a missing "img" object still lets
                        // m3u8 and is_audio be read after it.
                        JSONObject ImgObj = videoObj.optJSONObject("img");
                        info.setVideo_pic(JsonUtil.parseJsonBykey(ImgObj, "host")
                                + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                    } catch (Exception e) {
                    }
                    // These two values stand only if the audio block that follows does not replace
                    // them, so the order of the two blocks decides which source wins.
                    info.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                } catch (Exception e) {
                }
                //音频也当视频处理 --问政
                try {
                    // Runs after the video block, so the first "vodeo_audio" element replaces the
                    // m3u8 and is_audio taken from "video". With no such key, audioArray is null,
                    // length-free access still throws on optJSONObject, and the video values stay.
                    JSONArray audioArray = obj.optJSONArray("vodeo_audio");
                    JSONObject audioObj = audioArray.optJSONObject(0);
                    info.setM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                } catch (Exception e) {
                }
                // Added whatever the optional blocks did, so every element that gets past the
                // empty check produces exactly one entry.
                list.add(info);
            }
        } catch (Exception e) {
        }
        // Returns an empty list rather than null when nothing could be parsed.
        return list;
    }

    /**
     * Parses an array of account objects into HelpAccountBean entries: id, name, brief,
     * account_id, sort_id, and an avatar URL from the "avatar" object. No element is skipped. If
     * parseJsonBykey throws on a non-object element, the outer catch returns the accounts parsed
     * so far.
     */
    public static ArrayList<HelpAccountBean> getExpertListData(String json) {
        ArrayList<HelpAccountBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                HelpAccountBean info = new HelpAccountBean();
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setName(JsonUtil.parseJsonBykey(obj, "name"));
                info.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                info.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                info.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
                try {
                    // A missing or non-object "avatar" gives null here; any exception from
                    // building the URL is dropped and the account is still added without an
                    // avatar.
                    JSONObject ImgObj = obj.optJSONObject("avatar");
                    info.setAvatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                            + JsonUtil.parseJsonBykey(ImgObj, "dir")
                            + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                            + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                } catch (Exception e) {
                }
                // Added after the avatar step regardless of its outcome, so the list keeps the
                // input's element count unless the outer catch fires.
                list.add(info);
            }
        } catch (Exception e) {
        }
        return list;


    }

    /**
     * Same mapping as getExpertListData, except that the avatar comes from "member_avatar" instead
     * of "avatar" and the declared return type is List.
     */
    public static List<HelpAccountBean> getJointCountListData(String json) {
        List<HelpAccountBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                HelpAccountBean info = new HelpAccountBean();
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setName(JsonUtil.parseJsonBykey(obj, "name"));
                info.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                info.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                info.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
                try {
                    // "member_avatar" is the one key that differs from the other account parsers;
                    // with "avatar" here this method would match getSortsListData.
                    JSONObject ImgObj = obj.optJSONObject("member_avatar");
                    info.setAvatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                            + JsonUtil.parseJsonBykey(ImgObj, "dir")
                            + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                            + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                } catch (Exception e) {
                }
                list.add(info);
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Field for field the same parse as getExpertListData, with the avatar from "avatar"; only the
     * declared return type differs.
     */
    public static List<HelpAccountBean> getSortsListData(String json) {
        List<HelpAccountBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                HelpAccountBean info = new HelpAccountBean();
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setName(JsonUtil.parseJsonBykey(obj, "name"));
                info.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                info.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                info.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
                try {
                    JSONObject ImgObj = obj.optJSONObject("avatar");
                    info.setAvatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                            + JsonUtil.parseJsonBykey(ImgObj, "dir")
                            + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                            + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                } catch (Exception e) {
                }
                list.add(info);
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Delegates to DataConvertUtil.getRefrshTime and turns any exception into an empty string, so
     * callers can show the result without their own try.
     */
    public static CharSequence getRefrshTime(long timestamp) {
        try {
            return DataConvertUtil.getRefrshTime(timestamp);
        } catch (Exception e) {
            // An empty CharSequence rather than null, so callers need no null check.
            return "";
        }
    }

    /**
     * Parses expert replies into HelpListBean entries, reusing bean fields for other data. "name"
     * goes into account_name and "reply_content" into create_time, so readers of these beans find
     * the reply text in the create_time field. The avatar comes from "avatar" and is stored as
     * member_avatar.
     */
    public static ArrayList<HelpListBean> getExpertReplyList(String json) {
        ArrayList<HelpListBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                HelpListBean info = new HelpListBean();
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setAccount_name(JsonUtil.parseJsonBykey(obj, "name"));
                info.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                // For beans from this method, create_time holds the reply content, not a time
                // value.
                info.setCreate_time(JsonUtil.parseJsonBykey(obj, "reply_content"));
                try {
                    JSONObject ImgObj = obj.optJSONObject("avatar");
                    info.setMember_avatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                            + JsonUtil.parseJsonBykey(ImgObj, "dir")
                            + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                            + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                } catch (Exception e) {
                }
                list.add(info);
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Parses question detail entries into HelpListDetailBean objects. On top of the list fields,
     * it reads the body, counters, the reply text with its pictures, media and avatar, and the
     * asker's avatar. It builds two views of the question's pictures and video cover: plain URL
     * strings, and ImageData objects that also carry width and height. The blocks run in a fixed
     * order, and later media blocks overwrite fields set by earlier ones.
     */
    public static ArrayList<HelpListDetailBean> getDetail(String json) {
        ArrayList<HelpListDetailBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                HelpListDetailBean info = new HelpListDetailBean();
                // member_id is read into memberId only here; parseDetailContent fills the same
                // setter from user_id.
                info.setMemberId(JsonUtil.parseJsonBykey(obj, "member_id"));
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                info.setAccount_name(JsonUtil.parseJsonBykey(obj, "account_name"));
                info.setPass_time(JsonUtil.parseJsonBykey(obj, "pass_time"));
                info.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                info.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                info.setAttention_num(JsonUtil.parseJsonBykey(obj, "attention_num"));
                info.setJoint_num(JsonUtil.parseJsonBykey(obj, "joint_num"));
                info.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));
                info.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                info.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
                info.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));
                info.setStatus_name(JsonUtil.parseJsonBykey(obj, "status_name"));
                info.setState(JsonUtil.parseJsonBykey(obj, "state"));
                info.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                info.setStampNum(JsonUtil.parseJsonBykey(obj, "stamp_num"));
                info.setTopNum(JsonUtil.parseJsonBykey(obj, "top_num"));
                info.setIsProficient(JsonUtil.parseJsonBykey(obj, "is_proficient"));
                info.setReplyUserName(JsonUtil.parseJsonBykey(obj, "reply_user_name"));
                info.setReplyTime(JsonUtil.parseJsonBykey(obj, "reply_time"));
                info.setReply(JsonUtil.parseJsonBykey(obj, "reply"));
                try {
                    // Reply pictures follow the same rule as question pictures: with no
                    // "reply_pic" key, the null array throws on length() and setReplyPic is never
                    // called.
                    JSONArray reply_pic = obj.optJSONArray("reply_pic");
                    List<String> replyPicList = new ArrayList<>();
                    for (int j = 0, length = reply_pic.length(); j < length; j++) {
                        JSONObject picObj = reply_pic.optJSONObject(j);
                        replyPicList.add(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                    }
                    info.setReplyPic(replyPicList);
                } catch (Exception e) {
                }

                try {
                    JSONArray reply_video = obj.optJSONArray("reply_video");
                    // Only the first reply video is read. Its cover sits in a nested try, so m3u8,
                    // is_audio and duration still load without it.
                    JSONObject replyObj = reply_video.optJSONObject(0);
                    try {
                        JSONObject imgObj = replyObj.optJSONObject("img");
                        info.setReplyVideoPic(JsonUtil.parseJsonBykey(imgObj, "host")
                                + JsonUtil.parseJsonBykey(imgObj, "dir")
                                + JsonUtil.parseJsonBykey(imgObj, "filepath")
                                + JsonUtil.parseJsonBykey(imgObj, "filename"));
                    } catch (Exception e) {
                    }
                    info.setReplyM3u8(JsonUtil.parseJsonBykey(replyObj, "m3u8"));
                    info.setReplyIsAudio(JsonUtil.parseJsonBykey(replyObj, "is_audio"));
                    info.setReplyDuration(JsonUtil.parseJsonBykey(replyObj, "duration"));
                } catch (Exception e) {
                }
                //音频也当视频处理 --问政
                try {
                    // A "reply_video_audio" array, read second, replaces the reply m3u8, is_audio
                    // and duration taken from "reply_video".
                    JSONArray audioArray = obj.optJSONArray("reply_video_audio");
                    JSONObject audioObj = audioArray.optJSONObject(0);
                    info.setReplyM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                    info.setReplyIsAudio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                    info.setReplyDuration(JsonUtil.parseJsonBykey(audioObj, "duration"));
                } catch (Exception e) {
                }

                try {
                    // The answerer's avatar comes from "reply_avatar" on the entry itself.
                    JSONObject ImgObj = obj.optJSONObject("reply_avatar");
                    info.setReplyAvatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                            + JsonUtil.parseJsonBykey(ImgObj, "dir")
                            + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                            + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                } catch (Exception e) {
                }

                try {
                    // The asker's avatar; its failure affects only member_avatar.
                    JSONObject ImgObj = obj.optJSONObject("member_avatar");
                    info.setMember_avatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                            + JsonUtil.parseJsonBykey(ImgObj, "dir")
                            + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                            + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                } catch (Exception e) {
                }

                try {
                    // First pass over "pic", producing plain URL strings for setPic.
                    JSONArray picArray = obj.optJSONArray("pic");
                    ArrayList<String> picList = new ArrayList<>();
                    for (int j = 0, length = picArray.length(); j < length; j++) {
                        JSONObject picObj = picArray.optJSONObject(j);
                        picList.add(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                    }
                    info.setPic(picList);
                } catch (Exception e) {
                }

                try {
                    // Unlike getHelpListData, this video block also reads duration for the
                    // question's own media.
                    JSONArray videoArray = obj.optJSONArray("video");
                    JSONObject videoObj = videoArray.optJSONObject(0);
                    try {
                        JSONObject ImgObj = videoObj.optJSONObject("img");
                        info.setVideo_pic(JsonUtil.parseJsonBykey(ImgObj, "host")
                                + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                    } catch (Exception e) {
                    }
                    info.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                    info.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
                } catch (Exception e) {
                }

                try {

                    // Second pass over the same "pic" array, building ImageData objects. When both
                    // passes succeed, index i in this list and in the string list refer to the
                    // same picture.
                    JSONArray picArray = obj.optJSONArray("pic");
                    ArrayList<ImageData> picList = new ArrayList<>();
                    for (int j = 0, length = picArray.length(); j < length; j++) {
                        JSONObject picObj = picArray.optJSONObject(j);
                        ImageData imageData = new ImageData();
                        imageData.setUrl(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                        try {
                            // Height is set only when "imgheight" is present, and becomes 0 if
                            // conversion throws. When the key is absent, no setter runs and
                            // ImageData keeps whatever its constructor left.
                            if (picObj.has("imgheight")) {
                                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
                            }
                        } catch (Exception e) {
                            imageData.setHeight(0);
                        }

                        try {
                            // Width follows the same rule as height: set when "imgwidth" is
                            // present, 0 on a conversion exception, untouched otherwise.
                            if (picObj.has("imgwidth")) {
                                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            imageData.setWidth(0);
                        }


                        picList.add(imageData);
                    }
                    // Set only if the loop finishes; one picture object that throws outside the
                    // height and width tries discards this whole list.
                    info.setPicImageData(picList);
                } catch (Exception e) {
                }

                try {

                    // Re-reads the first video element to build a one-element ImageData list for
                    // its cover image, with size when the "img" object carries it.
                    JSONArray videoArray = obj.optJSONArray("video");
                    JSONObject videoObj = videoArray.optJSONObject(0);
                    ArrayList<ImageData> picList = new ArrayList<>();

                    try {
                        JSONObject picObj = videoObj.optJSONObject("img");
                        ImageData imageData = new ImageData();
                        imageData.setUrl(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                        try {
                            if (picObj.has("imgheight")) {
                                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
                            }
                        } catch (Exception e) {
                            imageData.setHeight(0);
                        }

                        try {
                            if (picObj.has("imgwidth")) {
                                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            imageData.setWidth(0);
                        }
                        picList.add(imageData);
                        // setVideoImageData sits inside the inner try, so a missing "img" leaves
                        // it unset, while m3u8 and is_audio are still read from the same video
                        // object afterwards.
                        info.setVideoImageData(picList);
                    } catch (Exception e) {
                    }
                    // These repeat the values from the earlier video block, because they come from
                    // the same first element and the same keys.
                    info.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                    try {
                        // duration has its own try, so a failure there cannot skip the audio block
                        // that follows through the outer catch.
                        info.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }

                //音频也当视频处理 --问政
                try {
                    // Runs last among the media blocks, so a "vodeo_audio" array overrides m3u8,
                    // is_audio and duration from both video passes.
                    JSONArray audioArray = obj.optJSONArray("vodeo_audio");
                    JSONObject audioObj = audioArray.optJSONObject(0);
                    info.setM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                    info.setDuration(JsonUtil.parseJsonBykey(audioObj, "duration"));
                } catch (Exception e) {
                }

                // One bean per input element; the outer catch ends the loop early on a failure
                // outside the inner tries.
                list.add(info);

            }
        } catch (Exception e) {
        }
        return list;


    }

    /**
     * Parses question entries that may carry an answer, taken per entry from one of two shapes.
     * One is flat reply_* keys on the entry itself; the other is a nested "comment_data" object.
     * After the answer, the question's own avatar, pictures, video and audio are read as in
     * getDetail, but no duration is read anywhere in this method.
     */
    public static ArrayList<HelpListDetailBean> getHelpListWithAnswer(String json) {
        ArrayList<HelpListDetailBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                HelpListDetailBean info = new HelpListDetailBean();
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                info.setAccount_name(JsonUtil.parseJsonBykey(obj, "account_name"));
                // is_push is read only by this parser.
                info.setIsPush(JsonUtil.parseJsonBykey(obj, "is_push"));
                info.setPass_time(JsonUtil.parseJsonBykey(obj, "pass_time"));
                info.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                info.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                info.setAttention_num(JsonUtil.parseJsonBykey(obj, "attention_num"));
                info.setJoint_num(JsonUtil.parseJsonBykey(obj, "joint_num"));
                info.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));
                info.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                info.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
                info.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));
                info.setStatus_name(JsonUtil.parseJsonBykey(obj, "status_name"));
                info.setState(JsonUtil.parseJsonBykey(obj, "state"));
                info.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                info.setReplyId(JsonUtil.parseJsonBykey(obj, "reply_id"));
                info.setTopNum(JsonUtil.parseJsonBykey(obj, "top_num"));
                // 回复为普通字段时直接读取,否则从comment_data中读取
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "reply")) && obj.optJSONObject("reply") == null) {
                    try {
                        info.setReplyUserName(JsonUtil.parseJsonBykey(obj, "reply_user_name"));
                        info.setReplyTime(JsonUtil.parseJsonBykey(obj, "reply_time"));
                        info.setReply(JsonUtil.parseJsonBykey(obj, "reply"));
                    } catch (Exception e) {
                        // A failure here ends the whole parse: the method returns at once with
                        // only the entries added before this one, and the current entry is
                        // dropped.
                        return list;
                    }

                    try {
                        // Flat-branch reply pictures come from the entry's "reply_pic" array.
                        JSONArray reply_pic = obj.optJSONArray("reply_pic");
                        List<String> replyPicList = new ArrayList<>();
                        for (int j = 0, length = reply_pic.length(); j < length; j++) {
                            JSONObject picObj = reply_pic.optJSONObject(j);
                            replyPicList.add(JsonUtil.parseJsonBykey(picObj, "host")
                                    + JsonUtil.parseJsonBykey(picObj, "dir")
                                    + JsonUtil.parseJsonBykey(picObj, "filepath")
                                    + JsonUtil.parseJsonBykey(picObj, "filename"));
                        }
                        info.setReplyPic(replyPicList);
                    } catch (Exception e) {
                    }

                    try {
                        JSONArray reply_video = obj.optJSONArray("reply_video");
                        // First "reply_video" element only; its cover has its own try, so the
                        // media fields load without it.
                        JSONObject replyObj = reply_video.optJSONObject(0);
                        try {
                            JSONObject imgObj = replyObj.optJSONObject("img");
                            info.setReplyVideoPic(JsonUtil.parseJsonBykey(imgObj, "host")
                                    + JsonUtil.parseJsonBykey(imgObj, "dir")
                                    + JsonUtil.parseJsonBykey(imgObj, "filepath")
                                    + JsonUtil.parseJsonBykey(imgObj, "filename"));
                        } catch (Exception e) {
                        }
                        info.setReplyM3u8(JsonUtil.parseJsonBykey(replyObj, "m3u8"));
                        info.setReplyIsAudio(JsonUtil.parseJsonBykey(replyObj, "is_audio"));
                        info.setReplyDuration(JsonUtil.parseJsonBykey(replyObj, "duration"));
                    } catch (Exception e) {
                    }
                    //音频也当视频处理 --问政
                    try {
                        // Read after "reply_video", so a "reply_video_audio" array wins for the
                        // reply m3u8, is_audio and duration.
                        JSONArray audioArray = obj.optJSONArray("reply_video_audio");
                        JSONObject audioObj = audioArray.optJSONObject(0);
                        info.setReplyM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                        info.setReplyIsAudio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                        info.setReplyDuration(JsonUtil.parseJsonBykey(audioObj, "duration"));
                    } catch (Exception e) {
                    }

                    try {
                        // The flat branch takes the answerer's avatar from "reply_avatar".
                        JSONObject ImgObj = obj.optJSONObject("reply_avatar");
                        info.setReplyAvatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                                + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                    } catch (Exception e) {
                    }

                } else {
                    try {
                        // comment_data supplies the answer: member_id, content, member_name and
                        // create_time go to the reply member id, reply text, reply author and
                        // reply time. If it is missing, replyObj is null, and what parseJsonBykey
                        // does with null decides whether this outer catch skips every reply field.
                        JSONObject replyObj = obj.optJSONObject("comment_data");
                        info.setReplyMemberId(JsonUtil.parseJsonBykey(replyObj, "member_id"));
                        info.setReply(JsonUtil.parseJsonBykey(replyObj, "content"));
                        info.setReplyUserName(JsonUtil.parseJsonBykey(replyObj, "member_name"));
                        info.setReplyTime(JsonUtil.parseJsonBykey(replyObj, "create_time"));
                        try {
                            // In this shape the answerer's avatar is comment_data.member_avatar,
                            // not reply_avatar.
                            JSONObject ImgObj = replyObj.optJSONObject("member_avatar");
                            info.setReplyAvatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                                    + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                    + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                    + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                        } catch (Exception e) {
                        }

                        try {
                            // Pictures inside comment_data are under "pic" and are stored as reply
                            // pictures.
                            JSONArray picArray = replyObj.optJSONArray("pic");
                            List<String> picList = new ArrayList<>();
                            for (int j = 0, length = picArray.length(); j < length; j++) {
                                JSONObject picObj = picArray.optJSONObject(j);
                                picList.add(JsonUtil.parseJsonBykey(picObj, "host")
                                        + JsonUtil.parseJsonBykey(picObj, "dir")
                                        + JsonUtil.parseJsonBykey(picObj, "filepath")
                                        + JsonUtil.parseJsonBykey(picObj, "filename"));
                            }
                            info.setReplyPic(picList);
                        } catch (Exception e) {
                        }

                        try {
                            // The first "video" element inside comment_data fills the reply media
                            // fields, including duration.
                            JSONArray videoArray = replyObj.optJSONArray("video");
                            JSONObject videoObj = videoArray.optJSONObject(0);
                            try {
                                JSONObject ImgObj = videoObj.optJSONObject("img");
                                info.setReplyVideoPic(JsonUtil.parseJsonBykey(ImgObj, "host")
                                        + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                        + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                        + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                            } catch (Exception e) {
                            }
                            info.setReplyM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                            info.setReplyIsAudio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                            info.setReplyDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));

                        } catch (Exception e) {
                        }
                        //音频也当视频处理 --问政
                        try {
                            // Inside comment_data the audio key is "vodeo_audio", not
                            // "reply_video_audio" as in the flat branch. Read second, it overrides
                            // the reply media set from "video".
                            JSONArray audioArray = replyObj.optJSONArray("vodeo_audio");
                            JSONObject audioObj = audioArray.optJSONObject(0);
                            info.setReplyM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                            info.setReplyIsAudio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                            info.setReplyDuration(JsonUtil.parseJsonBykey(audioObj, "duration"));
                        } catch (Exception e) {
                        }

                    } catch (Exception e) {
                    }
                }

                try {
                    // Both branches meet here; from this point the asker's avatar, pictures and
                    // media come from the entry itself.
                    JSONObject ImgObj = obj.optJSONObject("member_avatar");
                    info.setMember_avatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                            + JsonUtil.parseJsonBykey(ImgObj, "dir")
                            + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                            + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                } catch (Exception e) {
                }

                try {
                    // Plain URL strings for the question's own pictures.
                    JSONArray picArray = obj.optJSONArray("pic");
                    ArrayList<String> picList = new ArrayList<>();
                    for (int j = 0, length = picArray.length(); j < length; j++) {
                        JSONObject picObj = picArray.optJSONObject(j);
                        picList.add(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                    }
                    info.setPic(picList);
                } catch (Exception e) {
                }

                try {
                    // Only m3u8 and is_audio are read from the first video; duration stays unset
                    // for beans from this method.
                    JSONArray videoArray = obj.optJSONArray("video");
                    JSONObject videoObj = videoArray.optJSONObject(0);
                    try {
                        JSONObject ImgObj = videoObj.optJSONObject("img");
                        info.setVideo_pic(JsonUtil.parseJsonBykey(ImgObj, "host")
                                + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                    } catch (Exception e) {
                    }
                    info.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                } catch (Exception e) {
                }
                try {
                    // Second pass over "pic" building ImageData. A missing dimension key leaves
                    // that value untouched, and a failed conversion sets it to 0.
                    JSONArray picArray = obj.optJSONArray("pic");
                    ArrayList<ImageData> picList = new ArrayList<>();
                    for (int j = 0, length = picArray.length(); j < length; j++) {
                        JSONObject picObj = picArray.optJSONObject(j);
                        ImageData data = new ImageData();
                        data.setUrl(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                        try {
                            if (picObj.has("imgheight")) {
                                data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
                            }
                        } catch (Exception e) {
                            data.setHeight(0);
                        }

                        try {
                            if (picObj.has("imgwidth")) {
                                data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            data.setWidth(0);
                        }
                        picList.add(data);
                    }
                    info.setPicImageData(picList);
                } catch (Exception e) {
                }

                try {
                    // Builds the one-element cover list from the first video's "img". The m3u8 and
                    // is_audio set after it repeat the values from the previous block.
                    JSONArray videoArray = obj.optJSONArray("video");
                    JSONObject videoObj = videoArray.optJSONObject(0);
                    ArrayList<ImageData> imageDatas = new ArrayList<>();
                    try {
                        JSONObject ImgObj = videoObj.optJSONObject("img");
                        ImageData video_pic = new ImageData();
                        video_pic.setUrl(JsonUtil.parseJsonBykey(ImgObj, "host")
                                + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                + JsonUtil.parseJsonBykey(ImgObj, "filename"));

                        try {
                            if (ImgObj.has("imgheight")) {
                                video_pic.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(ImgObj, "imgheight")));
                            }
                        } catch (Exception e) {
                            video_pic.setHeight(0);
                        }

                        try {
                            if (ImgObj.has("imgwidth")) {
                                video_pic.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(ImgObj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            video_pic.setWidth(0);
                        }
                        imageDatas.add(video_pic);
                        // Inside the inner try, so a missing "img" leaves the video image data
                        // unset without affecting m3u8 and is_audio.
                        info.setVideoImageData(imageDatas);
                    } catch (Exception e) {
                    }
                    info.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                } catch (Exception e) {
                }

                //音频也当视频处理 --问政
                try {
                    // Last media block; a "vodeo_audio" array overrides m3u8 and is_audio from
                    // both video passes.
                    JSONArray audioArray = obj.optJSONArray("vodeo_audio");
                    JSONObject audioObj = audioArray.optJSONObject(0);
                    info.setM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                } catch (Exception e) {
                }

                // Reached for every entry unless the flat-reply early return or the outer catch
                // ended the loop first.
                list.add(info);
            }
        } catch (Exception e) {
        }
        return list;

    }

    /**
     * Builds a SeekHelpBean with the seek-help account id, the permission list, and, when
     * permitted, the entry's display values. The input is either an object holding a "plat" array
     * or a bare array. Only the first platform object is read, and any exception stops the
     * filling, returning the bean with the fields set before it.
     */
    public static SeekHelpBean getSeekHelpData(String data) {
        SeekHelpBean seekHelpBean = new SeekHelpBean();
        // Null or empty input returns a bean with only its defaults.
        if (TextUtils.isEmpty(data))
            return seekHelpBean;

        JSONArray plat_jsonArray = null;
        try {
            // The test is textual. A string that starts with "{" and contains "config" anywhere,
            // even inside a value, is parsed as an object. Anything else, including an object
            // without "config", goes to the JSONArray constructor, which then throws and leaves
            // the bean at defaults.
            if (data.contains("config") && data.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(data);
                String plat = JsonUtil.parseJsonBykey(jsonObject, "plat");
                // If parseJsonBykey gives empty text for "plat", plat_jsonArray stays null; the
                // optJSONObject call below then throws NullPointerException, and the catch returns
                // a default bean. A "plat" that is not an array makes getJSONArray throw with the
                // same result.
                if (!TextUtils.isEmpty(plat)) {
                    plat_jsonArray = jsonObject.getJSONArray("plat");
                }
            } else {
                plat_jsonArray = new JSONArray(data);
            }
            // Only the first platform object is consulted.
            JSONObject plat_jsonObject = plat_jsonArray.optJSONObject(0);
            // With no prms text, nothing more is set and the bean keeps its defaults.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(plat_jsonObject, "prms"))) {
                JSONObject prms_jsonObject = plat_jsonObject.optJSONObject("prms");
                // The account id is set before the permission check, so it is filled even when
                // seek-help is not shown.
                seekHelpBean.setSeekhelp_account_id(JsonUtil.parseJsonBykey(prms_jsonObject, "seekhelp_account_id"));

                //权限判断
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(prms_jsonObject, "authority_prms"))) {
                    // Each authority_prms element is taken with optString, which gives non-string
                    // elements as text. If authority_prms is not an array, optJSONArray returns
                    // null, length() throws, and the permission list is never set.
                    List<String> authority_prmsList = new ArrayList<>();
                    JSONArray authority_prms_jsonArray = prms_jsonObject.optJSONArray("authority_prms");
                    for (int i = 0; i < authority_prms_jsonArray.length(); i++) {
                        authority_prmsList.add(authority_prms_jsonArray.optString(i));
                    }
                    seekHelpBean.setAuthority_prms(authority_prmsList);
                    // Shown only when the exact string "seekhelp" is in the list; List.contains
                    // compares with equals, so "SeekHelp" does not match.
                    if (authority_prmsList.contains("seekhelp")) {
                        seekHelpBean.setIs_seekhelp_show(true);

                        //显示seekhelp item参数
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(prms_jsonObject, "seekhelp_account"))) {
                            JSONObject seekhelp_account_jsonObject = prms_jsonObject.optJSONObject("seekhelp_account");
                            // The name is set first; if a later step throws, the name stays while
                            // the counts or avatar may be missing.
                            seekHelpBean.setSeekhelp_name(JsonUtil.parseJsonBykey(seekhelp_account_jsonObject, "name"));
                            // un_comment_num is stored through setSeekhelp_reply_num, and
                            // un_reply_num through setSeekhelp_unreply_num.
                            seekHelpBean.setSeekhelp_reply_num(JsonUtil.parseJsonBykey(seekhelp_account_jsonObject, "un_comment_num"));
                            seekHelpBean.setSeekhelp_unreply_num(JsonUtil.parseJsonBykey(seekhelp_account_jsonObject, "un_reply_num"));

                            // With no "avatar" object, avatarObj is null and the outcome depends
                            // on parseJsonBykey. Any exception is caught after the name and counts
                            // are already set.
                            JSONObject avatarObj = seekhelp_account_jsonObject.optJSONObject("avatar");
                            seekHelpBean.setSeekhelp_avatar(JsonUtil.parseJsonBykey(avatarObj, "host")
                                    + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                    + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                                    + JsonUtil.parseJsonBykey(avatarObj, "filename"));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Returned in every path after the empty check, holding whatever was set before any
        // exception.
        return seekHelpBean;
    }


    /**
     * Reads tag links from module[0].modules: each element's name and url become one HelpTagBean,
     * in array order. A missing or empty "module" or "modules" array yields an empty list. Invalid
     * JSON, or a first module that is not an object, throws, prints its stack trace and returns
     * the tags gathered so far.
     */
    public static ArrayList<HelpTagBean> getTagBeanList(String data) {
        ArrayList<HelpTagBean> tagBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray moduleArray = jsonObject.optJSONArray("module");
            if(moduleArray != null && moduleArray.length() > 0){
                JSONObject jsonModule = moduleArray.optJSONObject(0);
                JSONArray modulesArray = jsonModule.optJSONArray("modules");
                if(modulesArray != null && modulesArray.length() > 0){
                    // modules.length() is re-evaluated on each pass, which is harmless because the
                    // array is not changed inside the loop.
                    for (int i = 0; i < modulesArray.length(); i++) {
                        HelpTagBean bean = new HelpTagBean();
                        // A non-object element gives obj null; what parseJsonBykey does with that
                        // decides whether the bean gets empty values or the loop stops.
                        JSONObject obj = modulesArray.optJSONObject(i);
                        bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                        bean.setUrl(JsonUtil.parseJsonBykey(obj, "url"));
                        tagBeanList.add(bean);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return tagBeanList;
    }
    /**
     *  解析列表,包含答案信息
     */
    public static ArrayList<HelpListDetailBean> parseHelpList(String json) {
        // Reads a different schema from getHelpListWithAnswer. forum_title, user_name, user_id and
        // status fill account_name, member_name, account_id and state. Pictures are under "pics",
        // and the asker's avatar is under user_info.avatar. Failures of the optional parts are
        // logged as warnings instead of being silently dropped.
        ArrayList<HelpListDetailBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                HelpListDetailBean info = new HelpListDetailBean();
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                info.setAccount_name(JsonUtil.parseJsonBykey(obj, "forum_title"));
                info.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                info.setComment_num(JsonUtil.parseJsonBykey(obj, "post_num"));//评论数
                info.setJoint_num(JsonUtil.parseJsonBykey(obj, "click_num"));//参与数
                info.setMember_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                // user_id fills account_id here, while parseDetailContent puts user_id into
                // memberId.
                info.setAccount_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                info.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
                info.setState(JsonUtil.parseJsonBykey(obj, "status"));
                info.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                info.setTopNum(JsonUtil.parseJsonBykey(obj, "peak_num"));//峰值数
                // pics_num is read only by this parser.
                info.setPicNum(JsonUtil.parseJsonBykey(obj, "pics_num"));
                // The answer block runs only when answer_info has text and is a JSON object; a
                // string or empty answer_info leaves every reply field unset.
                if (Util.isEmpty(JsonUtil.parseJsonBykey(obj, "answer_info")) || obj.optJSONObject("answer_info") == null) {
                    //无对应的答案信息

                } else {
                    //答案信息
                    JSONObject answerInfoJsonObject;
                    try {
                        // answer_info is rebuilt from the text parseJsonBykey returns for it. The
                        // catch returns at once, so a failure ends the whole parse with only the
                        // earlier entries. Leaving the method also meets Java's
                        // definite-assignment rule, because the blocks below read
                        // answerInfoJsonObject.
                        answerInfoJsonObject = new JSONObject(JsonUtil.parseJsonBykey(obj, "answer_info"));
                        // In this schema, the answer's user_name and title become the reply author
                        // and the reply text.
                        info.setReplyUserName(JsonUtil.parseJsonBykey(answerInfoJsonObject, "user_name"));
                        info.setReply(JsonUtil.parseJsonBykey(answerInfoJsonObject, "title"));
                    } catch (Exception e) {
                        return list;
                    }
                    //答案图片
                    try {
                        // Answer pictures are under "pics" inside answer_info; a missing key
                        // throws on length() and is logged.
                        JSONArray reply_pic = answerInfoJsonObject.optJSONArray("pics");
                        List<String> replyPicList = new ArrayList<>();
                        for (int j = 0, length = reply_pic.length(); j < length; j++) {
                            JSONObject picObj = reply_pic.optJSONObject(j);
                            replyPicList.add(JsonUtil.parseJsonBykey(picObj, "host")
                                    + JsonUtil.parseJsonBykey(picObj, "dir")
                                    + JsonUtil.parseJsonBykey(picObj, "filepath")
                                    + JsonUtil.parseJsonBykey(picObj, "filename"));
                        }
                        info.setReplyPic(replyPicList);
                    } catch (Exception e) {
                        LogUtil.w(TAG, "exception occurred when parsing pics in answer_info");
                    }

                    //答案视频信息
                    try {
                        // The first "video" element of answer_info fills the reply media fields,
                        // including duration.
                        JSONArray reply_video = answerInfoJsonObject.optJSONArray("video");
                        JSONObject replyObj = reply_video.optJSONObject(0);
                        try {
                            JSONObject imgObj = replyObj.optJSONObject("img");
                            info.setReplyVideoPic(JsonUtil.parseJsonBykey(imgObj, "host")
                                    + JsonUtil.parseJsonBykey(imgObj, "dir")
                                    + JsonUtil.parseJsonBykey(imgObj, "filepath")
                                    + JsonUtil.parseJsonBykey(imgObj, "filename"));
                        } catch (Exception e) {
                        }
                        info.setReplyM3u8(JsonUtil.parseJsonBykey(replyObj, "m3u8"));
                        info.setReplyIsAudio(JsonUtil.parseJsonBykey(replyObj, "is_audio"));
                        info.setReplyDuration(JsonUtil.parseJsonBykey(replyObj, "duration"));
                    } catch (Exception e) {
                        LogUtil.w(TAG, "exception occurred when parsing video in answer_info");
                    }
                    //音频也当视频处理
                    try {
                        // Read after the answer video, so an answer_info "reply_video_audio" array
                        // overrides its m3u8, is_audio and duration.
                        JSONArray audioArray = answerInfoJsonObject.optJSONArray("reply_video_audio");
                        JSONObject audioObj = audioArray.optJSONObject(0);
                        info.setReplyM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                        info.setReplyIsAudio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                        info.setReplyDuration(JsonUtil.parseJsonBykey(audioObj, "duration"));
                    } catch (Exception e) {
                        LogUtil.w(TAG, "exception occurred when parsing reply_video_audio in answer_info");
                    }

                    //答案头像
                    try {
                        // The answerer's avatar comes from answer_info.reply_avatar.
                        JSONObject ImgObj = answerInfoJsonObject.optJSONObject("reply_avatar");
                        info.setReplyAvatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                                + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                    } catch (Exception e) {
                        LogUtil.w(TAG, "exception occurred when parsing reply_avatar in answer_info");
                    }
                }

                //用户头像信息
                try {
                    JSONObject userInfoObj = obj.optJSONObject("user_info");
                    // The null check means a missing user_info skips the avatar without a warning;
                    // only a failure inside it is logged.
                    if (userInfoObj != null) {
                        JSONObject ImgObj = userInfoObj.optJSONObject("avatar");
                        info.setMember_avatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                                + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                    }
                } catch (Exception e) {
                    LogUtil.w(TAG, "exception occurred when parsing user_info");
                }

                //列表图片的处理
                try {
                    // The question's pictures as plain URL strings, from "pics".
                    JSONArray picArray = obj.optJSONArray("pics");
                    ArrayList<String> picList = new ArrayList<>();
                    for (int j = 0, length = picArray.length(); j < length; j++) {
                        JSONObject picObj = picArray.optJSONObject(j);
                        picList.add(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                    }
                    info.setPic(picList);
                } catch (Exception e) {
                    LogUtil.w(TAG, "exception occurred when parsing indexpic");
                }

                //视频
                try {
                    // Only m3u8 and is_audio are taken from the first video element; no duration
                    // is read in this parser.
                    JSONArray videoArray = obj.optJSONArray("video");
                    JSONObject videoObj = videoArray.optJSONObject(0);
                    try {
                        JSONObject ImgObj = videoObj.optJSONObject("img");
                        info.setVideo_pic(JsonUtil.parseJsonBykey(ImgObj, "host")
                                + JsonUtil.parseJsonBykey(ImgObj, "dir")
                                + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                                + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                    } catch (Exception e) {
                    }
                    info.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                } catch (Exception e) {
                    LogUtil.w(TAG, "exception occurred when parsing video");
                }

                //图片的处理
                try {
                    // Second pass over "pics" building ImageData; dimension handling matches the
                    // other parsers. A failure here is dropped without a log line.
                    JSONArray picArray = obj.optJSONArray("pics");
                    ArrayList<ImageData> picList = new ArrayList<>();
                    for (int j = 0, length = picArray.length(); j < length; j++) {
                        JSONObject picObj = picArray.optJSONObject(j);
                        ImageData imageData = new ImageData();
                        imageData.setUrl(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                        try {
                            if (picObj.has("imgheight")) {
                                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
                            }
                        } catch (Exception e) {
                            imageData.setHeight(0);
                        }

                        try {
                            if (picObj.has("imgwidth")) {
                                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            imageData.setWidth(0);
                        }


                        picList.add(imageData);
                    }
                    info.setPicImageData(picList);
                } catch (Exception e) {
                }

                try {

                    // Builds the one-element cover list for the first video. The m3u8 and is_audio
                    // set after it repeat the earlier values.
                    JSONArray videoArray = obj.optJSONArray("video");
                    JSONObject videoObj = videoArray.optJSONObject(0);
                    ArrayList<ImageData> picList = new ArrayList<>();

                    try {
                        JSONObject picObj = videoObj.optJSONObject("img");
                        ImageData imageData = new ImageData();
                        imageData.setUrl(JsonUtil.parseJsonBykey(picObj, "host")
                                + JsonUtil.parseJsonBykey(picObj, "dir")
                                + JsonUtil.parseJsonBykey(picObj, "filepath")
                                + JsonUtil.parseJsonBykey(picObj, "filename"));
                        try {
                            if (picObj.has("imgheight")) {
                                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
                            }
                        } catch (Exception e) {
                            imageData.setHeight(0);
                        }

                        try {
                            if (picObj.has("imgwidth")) {
                                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            imageData.setWidth(0);
                        }
                        picList.add(imageData);
                        // Inside the inner try, so without an "img" object the video image data
                        // stays unset.
                        info.setVideoImageData(picList);
                    } catch (Exception e) {
                    }
                    info.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                } catch (Exception e) {
                }


                //音频也当视频处理 --问政
                try {
                    // The last media block, so "vodeo_audio" overrides m3u8 and is_audio from both
                    // video passes.
                    JSONArray audioArray = obj.optJSONArray("vodeo_audio");
                    JSONObject audioObj = audioArray.optJSONObject(0);
                    info.setM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                    info.setIs_audio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                } catch (Exception e) {
                }

                // The entry is added even with no answer and no media.
                list.add(info);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Parses an expert list in the newer schema: "title" becomes the name, and the avatar URL is
     * built from "indexpic". account_id and sort_id are not read, so they stay unset on these
     * beans.
     */
    public static ArrayList<HelpAccountBean> parseExpertList(String json) {
        ArrayList<HelpAccountBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                HelpAccountBean info = new HelpAccountBean();
                info.setId(JsonUtil.parseJsonBykey(obj, "id"));
                info.setName(JsonUtil.parseJsonBykey(obj, "title"));
                info.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                try {
                    // A missing "indexpic" affects only the avatar; the account is still added.
                    JSONObject ImgObj = obj.optJSONObject("indexpic");
                    info.setAvatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                            + JsonUtil.parseJsonBykey(ImgObj, "dir")
                            + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                            + JsonUtil.parseJsonBykey(ImgObj, "filename"));
                } catch (Exception e) {
                }
                list.add(info);
            }
        } catch (Exception e) {
        }
        return list;

    }

    /**
     * Returns the "id" of a JSON object, or an empty string when the input is null, empty or not
     * valid JSON. Only JSONException is caught, so any other exception from parseJsonBykey would
     * reach the caller.
     */
    public static String parsePostId(String json) {
        String postId = "";
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                postId = JsonUtil.parseJsonBykey(obj, "id");
            } catch (JSONException e) {
                LogUtil.w(TAG, "exception occurred when call parseForumId");
            }
        }
        return postId;
    }

    /**
     * Parses one question object, not an array, in the same schema as parseHelpList, into a single
     * bean; no answer is read. It returns a bean even for invalid JSON, possibly with no fields
     * set. The video list here is under "videos", and its duration is read.
     */
    public static HelpListDetailBean parseDetailContent(String json) {
        HelpListDetailBean info = new HelpListDetailBean();
        try {
            JSONObject obj = new JSONObject(json);
            // user_id goes to memberId here, whereas parseHelpList stores it as account_id.
            info.setMemberId(JsonUtil.parseJsonBykey(obj, "user_id"));
            info.setId(JsonUtil.parseJsonBykey(obj, "id"));
            info.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            info.setAccount_name(JsonUtil.parseJsonBykey(obj, "forum_title"));
            info.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            info.setComment_num(JsonUtil.parseJsonBykey(obj, "post_num"));
            info.setJoint_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            info.setMember_name(JsonUtil.parseJsonBykey(obj, "user_name"));
            info.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
            info.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));
            info.setState(JsonUtil.parseJsonBykey(obj, "status"));
            info.setContent(JsonUtil.parseJsonBykey(obj, "content"));
            info.setStampNum(JsonUtil.parseJsonBykey(obj, "stamp_num"));
            info.setTopNum(JsonUtil.parseJsonBykey(obj, "peak_num"));
            info.setIsProficient(JsonUtil.parseJsonBykey(obj, "is_proficient"));


            try {
                // Chained optJSONObject calls: without user_info, the first returns null and the
                // second throws NullPointerException, which the catch absorbs, leaving
                // member_avatar unset.
                JSONObject ImgObj = obj.optJSONObject("user_info").optJSONObject("avatar");
                info.setMember_avatar(JsonUtil.parseJsonBykey(ImgObj, "host")
                        + JsonUtil.parseJsonBykey(ImgObj, "dir")
                        + JsonUtil.parseJsonBykey(ImgObj, "filepath")
                        + JsonUtil.parseJsonBykey(ImgObj, "filename"));
            } catch (Exception e) {
            }

            try {
                // Plain URL strings for the question's pictures, from "pics".
                JSONArray picsArray = obj.optJSONArray("pics");
                ArrayList<String> picList = new ArrayList<>();
                for (int j = 0, length = picsArray.length(); j < length; j++) {
                    JSONObject picObj = picsArray.optJSONObject(j);
                    picList.add(JsonUtil.parseJsonBykey(picObj, "host")
                            + JsonUtil.parseJsonBykey(picObj, "dir")
                            + JsonUtil.parseJsonBykey(picObj, "filepath")
                            + JsonUtil.parseJsonBykey(picObj, "filename"));
                }
                info.setPic(picList);
            } catch (Exception e) {
            }

            try {
                // Only the first "videos" element is used; its cover has its own try, so m3u8,
                // is_audio and duration load without it.
                JSONArray videoArray = obj.optJSONArray("videos");
                JSONObject videoObj = videoArray.optJSONObject(0);
                try {
                    JSONObject imgObj = videoObj.optJSONObject("img");
                    info.setVideo_pic(JsonUtil.parseJsonBykey(imgObj, "host")
                            + JsonUtil.parseJsonBykey(imgObj, "dir")
                            + JsonUtil.parseJsonBykey(imgObj, "filepath")
                            + JsonUtil.parseJsonBykey(imgObj, "filename"));
                } catch (Exception e) {
                }
                info.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                info.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                info.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
            } catch (Exception e) {
            }

            try {
                // Second pass over "pics" building ImageData. Index order matches the string list
                // when both passes succeed.
                JSONArray picsArray = obj.optJSONArray("pics");
                ArrayList<ImageData> picList = new ArrayList<>();
                for (int j = 0, length = picsArray.length(); j < length; j++) {
                    JSONObject picObj = picsArray.optJSONObject(j);
                    ImageData imageData = new ImageData();
                    imageData.setUrl(JsonUtil.parseJsonBykey(picObj, "host")
                            + JsonUtil.parseJsonBykey(picObj, "dir")
                            + JsonUtil.parseJsonBykey(picObj, "filepath")
                            + JsonUtil.parseJsonBykey(picObj, "filename"));
                    try {
                        if (picObj.has("imgheight")) {
                            imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
                        }
                    } catch (Exception e) {
                        imageData.setHeight(0);
                    }

                    try {
                        if (picObj.has("imgwidth")) {
                            imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
                        }
                    } catch (Exception e) {
                        imageData.setWidth(0);
                    }


                    picList.add(imageData);
                }
                info.setPicImageData(picList);
            } catch (Exception e) {
            }

            try {
                // Builds the one-element cover list for the first video. The media fields set
                // after it repeat the earlier values.
                JSONArray videoArray = obj.optJSONArray("videos");
                JSONObject videoObj = videoArray.optJSONObject(0);
                ArrayList<ImageData> picList = new ArrayList<>();

                try {
                    JSONObject picObj = videoObj.optJSONObject("img");
                    ImageData imageData = new ImageData();
                    imageData.setUrl(JsonUtil.parseJsonBykey(picObj, "host")
                            + JsonUtil.parseJsonBykey(picObj, "dir")
                            + JsonUtil.parseJsonBykey(picObj, "filepath")
                            + JsonUtil.parseJsonBykey(picObj, "filename"));
                    try {
                        if (picObj.has("imgheight")) {
                            imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
                        }
                    } catch (Exception e) {
                        imageData.setHeight(0);
                    }

                    try {
                        if (picObj.has("imgwidth")) {
                            imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
                        }
                    } catch (Exception e) {
                        imageData.setWidth(0);
                    }
                    picList.add(imageData);
                    // Set inside the inner try, so a missing "img" leaves the video image data
                    // unset.
                    info.setVideoImageData(picList);
                } catch (Exception e) {
                }
                info.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                info.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                info.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
            } catch (Exception e) {
            }

            try {
                // Read last, so a "vodeo_audio" array overrides m3u8, is_audio and duration from
                // both video passes.
                JSONArray audioArray = obj.optJSONArray("vodeo_audio");
                JSONObject audioObj = audioArray.optJSONObject(0);
                info.setM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                info.setIs_audio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                info.setDuration(JsonUtil.parseJsonBykey(audioObj, "duration"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        // Returned even after an outer failure; fields set before the failure stay in place.
        return info;
    }
}
