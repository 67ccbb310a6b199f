/*
 * Image message body that adds a local thumbnail path, a remote thumbnail URL, a compress flag,
 * and height and width to the file fields it inherits. ChatAdapter shows thumbPath when that file
 * exists and otherwise loads thumbUrl.
 */
package com.elbetia.monitor.mvp.adapter;

public class ImageMsgBody extends FileMsgBody {

    private String thumbPath;
    private String thumbUrl;
    private boolean compress;
    private int height;
    private int width;

    /**
     * Leaves every field at its default (null, false or 0) for the setters to fill.
     */
    public ImageMsgBody() {
    }

    /**
     * 创建一个图片消息体
     *
     * @param thumbPath 缩略图的地址
     * @param thumbUrl  缩略图网络地址
     * @param compress  是否压缩
     */
    public ImageMsgBody(String thumbPath, String thumbUrl, boolean compress) {
        this.thumbPath = thumbPath;
        this.thumbUrl = thumbUrl;
        this.compress = compress;
    }

    /**
     * Calls toString on both strings, so a null path or URL throws NullPointerException here,
     * unlike the constructor; height and width stay 0.
     */
    public static ImageMsgBody obtain(String thumbPath, String thumbUrl, boolean compress) {
        return new ImageMsgBody(thumbPath.toString(), thumbUrl.toString(), compress);
    }

    public int getHeight() {
        return height;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Prints only this class's fields; inherited file fields such as localPath are left out.
     */
    @Override
    public String toString() {
        return "ImageMsgBody{" +
                "thumbPath='" + thumbPath + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", compress=" + compress +
                ", height=" + height +
                ", width=" + width +
                '}';
    }
}
