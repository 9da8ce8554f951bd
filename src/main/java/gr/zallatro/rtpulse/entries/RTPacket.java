/*
 * Models a purchasable packet with id, credits, name, duration, duration type, price and a list of
 * course entries. fromJson fills one from a server object. writeToParcel and the Parcel
 * constructor carry it between components in a fixed field order, and the two must stay in step.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RTPacket implements Parcelable {

    private int id;
    private int credits;
    private String name;
    private String duration;
    private String durationType;
    private double price;
    /**
     * Both constructors start from the no-arg one, so this list is never null after construction;
     * setCourses can still replace it with any list.
     */
    private List<RTClass> courses;

    public RTPacket() {
        courses = new ArrayList<>();
    }

    protected RTPacket(Parcel in) {
        // Runs the no-arg constructor first so courses is an empty list. readList appends into the
        // list it is given, so that list must exist before reading.
        this();
        this.id = in.readInt();
        this.credits = in.readInt();
        this.name = in.readString();
        this.duration = in.readString();
        this.durationType = in.readString();
        this.price = in.readDouble();
        // courses is read last because writeToParcel writes it last. RTClass's class loader lets
        // the list elements be recreated.
        in.readList(this.courses, RTClass.class.getClassLoader());
    }

    public static RTPacket fromJson(JSONObject json) {

        RTPacket item = new RTPacket();

        try {
            // Each key is tried in upper case first and falls back to lower case. If neither is
            // present, getInt throws and the whole call returns null. For example, {"id":3,...}
            // sets id 3 even without "ID".
            item.setId(json.getInt(json.has("ID") ? "ID" : "id"));
            item.setName(json.getString(json.has("NAME") ? "NAME" : "name"));
            item.setDuration(json.getString(json.has("DURATION") ? "DURATION" : "duration"));
            item.setDurationType(json.getString(json.has("DURATION_TYPE") ? "DURATION_TYPE" : "duration_type"));
            item.setPrice(json.getDouble(json.has("PRICE") ? "PRICE" : "price"));
            item.setCredits(json.getInt(json.has("CREDITS") ? "CREDITS" : "credits"));

            if (json.has("available_courses")) {
                JSONArray courses = json.getJSONArray("available_courses");
                List<RTClass> list = new ArrayList<>();
                RTClass rtc;
                // Each array element is cast to String and becomes an RTClass that carries only a
                // name. Without the key, courses stays the empty list from the constructor.
                for (int i = 0; i < courses.length(); i++) {
                    String course = (String) courses.get(i);
                    rtc = new RTClass();
                    rtc.setName(course);
                    list.add(rtc);
                }
                item.setCourses(list);
            }

            return item;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException, so any missing or mistyped required field gives the
        // caller null.
        return null;
    }

    public static final Creator<RTPacket> CREATOR = new Creator<RTPacket>() {
        @Override
        public RTPacket createFromParcel(Parcel in) {
            return new RTPacket(in);
        }

        @Override
        public RTPacket[] newArray(int size) {
            return new RTPacket[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<RTClass> getCourses() {
        return courses;
    }

    public void setCourses(List<RTClass> courses) {
        this.courses = courses;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof RTPacket)) return false;
        RTPacket rtPacket = (RTPacket) o;
        // courses is left out, so packets with the same scalar fields match even with different
        // course lists. Double.compare treats two NaN prices as equal.
        return getId() == rtPacket.getId() &&
                getCredits() == rtPacket.getCredits() &&
                Double.compare(rtPacket.getPrice(), getPrice()) == 0 &&
                Objects.equals(getName(), rtPacket.getName()) &&
                Objects.equals(getDuration(), rtPacket.getDuration()) &&
                Objects.equals(getDurationType(), rtPacket.getDurationType());
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal packets get equal hashes.
        return Objects.hash(getId(), getCredits(), getName(), getDuration(), getDurationType(), getPrice());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeInt(this.credits);
        out.writeString(this.name);
        out.writeString(this.duration);
        out.writeString(this.durationType);
        out.writeDouble(this.price);
        out.writeList(this.courses);
    }

    /**
     * Returns the name alone, which may be null.
     */
    public String toString() {
        return this.name;
    }
}
