/*
 * Holds one bought packet, filled by setters, and carries it between screens as a Parcelable.
 * writeToParcel writes two ints, six strings and one byte, and the Parcel constructor reads them
 * in the same sequence. Each getter returns the stored value as is; nothing here converts the
 * dates or checks credits.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A packet the member has bought. A credit count of -1 means unlimited, and the dates are kept as
 * the server formats them.
 */
public class RTSubscription implements Parcelable {

    private int id;
    /**
     * Code that compares credits must test for -1 first, since otherwise -1 < 1 would read as no
     * credits left.
     */
    private int credits;
    private String name;
    /**
     * duration and durationType are text, and no arithmetic is done on them here.
     */
    private String duration;
    private String durationType;
    private String fromdate;
    private String purcdate;
    private String expires;
    private boolean recurring;

    /**
     * Starts with ints at 0, strings null and recurring false.
     */
    public RTSubscription() {
    }

    /**
     * The read order must match writeToParcel exactly, field by field.
     */
    protected RTSubscription(Parcel in) {
        id = in.readInt();
        credits = in.readInt();
        name = in.readString();
        duration = in.readString();
        durationType = in.readString();
        fromdate = in.readString();
        purcdate = in.readString();
        expires = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        recurring = in.readByte() != 0;
    }

    public static final Creator<RTSubscription> CREATOR = new Creator<RTSubscription>() {
        @Override
        public RTSubscription createFromParcel(Parcel in) {
            return new RTSubscription(in);
        }

        @Override
        public RTSubscription[] newArray(int size) {
            return new RTSubscription[size];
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

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getPurcdate() {
        return purcdate;
    }

    public void setPurcdate(String purcdate) {
        this.purcdate = purcdate;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // To add a field, write it here and read it in the constructor at the same position.
        out.writeInt(id);
        out.writeInt(credits);
        out.writeString(name);
        out.writeString(duration);
        out.writeString(durationType);
        out.writeString(fromdate);
        out.writeString(purcdate);
        out.writeString(expires);
        out.writeByte((byte) (recurring ? 1 : 0));
    }
}
