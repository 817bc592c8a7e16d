/*
 * Mutable media record with ids, position, timestamps, original and display source strings, pixel
 * width and height, a type and a video URL. It is Parcelable through a writeToParcel and
 * Parcel-constructor pair whose order differs from the field declaration order.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {

    private String created_at;
    private String imageId;
    private int position;
    private String id;
    private String updated_at;
    private String originalSrc;
    private String src;
    private int width;
    private int height;
    private String type;
    private String videoUrl;

    /**
     * Sets only imageId, originalSrc and src; every other string stays null and position, width
     * and height stay 0 until set.
     */
    public ImageInfo(String imageId, String originalSrc, String src) {
        this.imageId = imageId;
        this.originalSrc = originalSrc;
        this.src = src;
    }

    /**
     * The no-arg constructor leaves every field at its default, null or 0.
     */
    public ImageInfo() {
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public int getPosition() {
        return position;
    }

    public String getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setOriginalSrc(String originalSrc) {
        this.originalSrc = originalSrc;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written in declaration order except that width and height come last, after videoUrl; the
     * constructor below follows this written order, not the field order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.created_at);
        dest.writeString(this.imageId);
        dest.writeInt(this.position);
        dest.writeString(this.id);
        dest.writeString(this.updated_at);
        dest.writeString(this.originalSrc);
        dest.writeString(this.src);
        dest.writeString(this.type);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads created_at, imageId, position, id, updated_at, originalSrc, src, type and videoUrl,
     * then width and height, mirroring writeToParcel; moving width back to its declared place on
     * one side only would read a string slot as an int.
     */
    protected ImageInfo(Parcel in) {
        this.created_at = in.readString();
        this.imageId = in.readString();
        this.position = in.readInt();
        this.id = in.readString();
        this.updated_at = in.readString();
        this.originalSrc = in.readString();
        this.src = in.readString();
        this.type = in.readString();
        this.videoUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * The static CREATOR the platform uses to rebuild ImageInfo objects and arrays from a Parcel.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
