package com.zenbefen.android.factory.bean;

/** One stream (camera angle) of a spot: a direct url, the play_stream urls by protocol, or playUrl. */
public class SpotLiveInfo {
    private String id;
    private String name;
    private String type;
    private String url;
    private String playUrl;
    private PlayStream play_stream;
    private ImageData indexpic = new ImageData();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public PlayStream getPlay_stream() {
        return play_stream;
    }

    public ImageData getIndexPic() {
        return indexpic;
    }

    /** The stream's urls by protocol. */
    public static class PlayStream {
        private String hls;
        private String rtmp;
        private String flv;

        public String getHls() {
            return hls;
        }

        public String getRtmp() {
            return rtmp;
        }

        public String getFlv() {
            return flv;
        }
    }
}
