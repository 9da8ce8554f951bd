/*
 * Carries a class's link details (active flag, id, type, url) through a Parcel so they can pass
 * between screens. Only active and url can be read back; id and type are set and parceled but have
 * no getters.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The online (Zoom) link of a class. A default instance is inactive with a null url.
 */
public class RTZoom implements Parcelable {

    private boolean active;
    private int id;
    private int type;
    private String url;

    public RTZoom() {
        this.active = false;
    }

    /**
     * The read order must match writeToParcel.
     */
    protected RTZoom(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        active = in.readByte() != 0;
        id = in.readInt();
        type = in.readInt();
        url = in.readString();
    }

    public static final Creator<RTZoom> CREATOR = new Creator<RTZoom>() {
        @Override
        public RTZoom createFromParcel(Parcel in) {
            return new RTZoom(in);
        }

        @Override
        public RTZoom[] newArray(int size) {
            return new RTZoom[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here (active, id, type, url) is the order the Parcel constructor reads;
        // a new field must go in at the same place in both.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(url);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
