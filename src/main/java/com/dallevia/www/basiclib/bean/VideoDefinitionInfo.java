/*
 * Carries a video quality option, made of a display name and a code, and can be passed between
 * Android components as a Parcelable. setCode turns three server codes into "0", "1" and "2"
 * before storing them. writeToParcel writes code then name, and the Parcel constructor reads them
 * back in that same order, so the two must stay matched.
 */
package com.dallevia.www.basiclib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频质量信息
 */

public class VideoDefinitionInfo implements Parcelable {
    private String name;
    private String code;

    public VideoDefinitionInfo() {
    }

    /**
     * The Parcel constructor assigns code directly and bypasses setCode, so a code that was
     * already mapped is not mapped again.
     */
    protected VideoDefinitionInfo(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<VideoDefinitionInfo> CREATOR = new Creator<VideoDefinitionInfo>() {
        @Override
        public VideoDefinitionInfo createFromParcel(Parcel in) {
            return new VideoDefinitionInfo(in);
        }

        @Override
        public VideoDefinitionInfo[] newArray(int size) {
            return new VideoDefinitionInfo[size];
        }
    };

    public String getCode() {
        return code;
    }

    /**
     * 将服务端的清晰度编码映射为 "0"/"1"/"2"，其余编码原样保存
     */
    public void setCode(String code) {
        // A switch on a String calls code.hashCode(), so passing null throws NullPointerException.
        // For example, "200003002" is stored as "1", while any other code is kept unchanged.
        switch (code) {
            case "200003001":
                this.code = "0";
                break;
            case "200003002":
                this.code = "1";
                break;
            case "200003003":
                this.code = "2";
                break;
            default:
                this.code = code;
                break;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(name);
    }
}
