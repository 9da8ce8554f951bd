package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A room of the gym. Equality and hashing use only the id, so indexOf can find an entry from an id
 * alone, and toString gives the name shown by spinner adapters.
 */
public class RTRoom implements Parcelable {

    private int id;
    private String name;

    public RTRoom(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The read order must match writeToParcel.
     */
    protected RTRoom(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<RTRoom> CREATOR = new Creator<RTRoom>() {
        @Override
        public RTRoom createFromParcel(Parcel in) {
            return new RTRoom(in);
        }

        @Override
        public RTRoom[] newArray(int size) {
            return new RTRoom[size];
        }
    };

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Returns only the name, which is what spinners show.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RTRoom)) return false;
        RTRoom rtRoom = (RTRoom) o;
        return getId() == rtRoom.getId();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }
}
