// Stand-in for the host app's ITag: one stream format, as the host's format table knows it; only
// the members the library uses. Java, as the library calls both its getter and property forms.
package com.lanreza.vidmate.repo.ut.parse;

public class ITag {
    private String itag = "";
    private int width;
    private int height;
    private String format = "";
    private String quality = "";
    private String title = "";
    private boolean needMerge;
    private int fps;
    private String codec = "";
    private int audioITag;
    private boolean needHide;
    private boolean needTranscode;

    public String getItag() { return itag; }
    public void setItag(String itag) { this.itag = itag; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean needMerge() { return needMerge; }
    public void setNeedMerge(boolean needMerge) { this.needMerge = needMerge; }
    public int getFps() { return fps; }
    public void setFps(int fps) { this.fps = fps; }
    public String getCodec() { return codec; }
    public void setCodec(String codec) { this.codec = codec; }
    public int getAudioITag() { return audioITag; }
    public void setAudioITag(int audioITag) { this.audioITag = audioITag; }
    public boolean needHide() { return needHide; }
    public void setNeedHide(boolean needHide) { this.needHide = needHide; }
    public boolean isNeedTranscode() { return needTranscode; }
    public void setNeedTranscode(boolean needTranscode) { this.needTranscode = needTranscode; }
}
