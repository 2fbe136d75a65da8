/*
 * A Parcelable row of the clipboard group, sent in intents between the screens and
 * ClipBoardShareServer. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone of the clipboard-sharing group: its name and app UUID, its Nearby endpoint id (none for
 * the host's own row), whether it is connected and whether it is the host.
 */
public class ClipBoardItemBean implements Parcelable {
    public String endpointName;
    public String endpointUUID;
    public String endpointId;
    public boolean isConnected;
    public boolean isMain;

    public ClipBoardItemBean() {
    }

    /**
     * Must read in writeToParcel's order: the name, the UUID and the id, then the two flags.
     * Changing the order on one side only would mix up the fields.
     */
    protected ClipBoardItemBean(Parcel in) {
        endpointName = in.readString();
        endpointUUID = in.readString();
        endpointId = in.readString();
        isConnected = in.readInt() != 0;
        isMain = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(endpointName);
        dest.writeString(endpointUUID);
        dest.writeString(endpointId);
        // Booleans travel as ints: true is written as 1, and any non-zero value reads back as
        // true.
        dest.writeInt(isConnected ? 1 : 0);
        dest.writeInt(isMain ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClipBoardItemBean> CREATOR = new Creator<ClipBoardItemBean>() {
        @Override
        public ClipBoardItemBean createFromParcel(Parcel in) {
            return new ClipBoardItemBean(in);
        }

        @Override
        public ClipBoardItemBean[] newArray(int size) {
            return new ClipBoardItemBean[size];
        }
    };
}
