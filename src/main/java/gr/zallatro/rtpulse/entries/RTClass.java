package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class type (course). Equality and hashing use only the id, so indexOf can find an entry from an
 * id alone, and toString gives the name shown by spinner adapters.
 */
public class RTClass implements Parcelable {

    private int id;
    private String name;
    private int duration;

    public RTClass() {
    }

    public RTClass(int id, String name, int duration) {
        this.id = id;
        this.name = name;
        this.duration = duration;
    }

    /**
     * The read order must match writeToParcel.
     */
    protected RTClass(Parcel in) {
        id = in.readInt();
        name = in.readString();
        duration = in.readInt();
    }

    /**
     * Each field accepts an upper-case or lower-case key, and the upper-case one wins when both
     * exist. A missing key makes the whole call return null.
     */
    public static RTClass fromJson(JSONObject json) {

        RTClass item = new RTClass();

        try {
            item.setId(json.getInt(json.has("ID") ? "ID" : "id"));
            item.setName(json.getString(json.has("NAME") ? "NAME" : "name"));
            item.setDuration(json.getInt(json.has("DURATION") ? "DURATION" : "duration"));

            return item;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final Creator<RTClass> CREATOR = new Creator<RTClass>() {
        @Override
        public RTClass createFromParcel(Parcel in) {
            return new RTClass(in);
        }

        @Override
        public RTClass[] newArray(int size) {
            return new RTClass[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(duration);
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
        if (!(o instanceof RTClass)) return false;
        RTClass rtClass = (RTClass) o;
        return getId() == rtClass.getId();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }
}
