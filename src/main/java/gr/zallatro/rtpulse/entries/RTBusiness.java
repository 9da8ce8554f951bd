/*
 * Holds eleven company text fields, filled through setters, and carries them between screens as a
 * Parcelable. writeToParcel writes every field as a string in declaration order, and the Parcel
 * constructor reads them back in that same order, so the two lists together form one format.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The company data of the login reply ("business"), passed on to the screens as a Parcelable.
 */
public class RTBusiness implements Parcelable {

    /**
     * Any field may be null; writeString and readString carry null through, so an unset field
     * arrives as null.
     */
    private String name;
    private String brandname;
    private String vat;
    private String phone;
    private String address;
    private String city;
    private String doy;
    private String email;
    private String logo;
    private String type;
    private String website;

    /**
     * Leaves every field null until the setters run.
     */
    public RTBusiness() {
    }

    /**
     * The read order must match writeToParcel.
     */
    protected RTBusiness(Parcel in) {
        // All fields are strings, so a wrong order throws nothing: reading vat before brandname
        // would silently put the VAT text into brandname.
        name = in.readString();
        brandname = in.readString();
        vat = in.readString();
        phone = in.readString();
        address = in.readString();
        city = in.readString();
        doy = in.readString();
        email = in.readString();
        logo = in.readString();
        type = in.readString();
        website = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds the object
     * from a parcel.
     */
    public static final Creator<RTBusiness> CREATOR = new Creator<RTBusiness>() {
        @Override
        public RTBusiness createFromParcel(Parcel in) {
            return new RTBusiness(in);
        }

        @Override
        public RTBusiness[] newArray(int size) {
            return new RTBusiness[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the constructor at the same position.
        dest.writeString(name);
        dest.writeString(brandname);
        dest.writeString(vat);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(doy);
        dest.writeString(email);
        dest.writeString(logo);
        dest.writeString(type);
        dest.writeString(website);
    }

    /**
     * Setters store the value as given, without checks.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDoy(String doy) {
        this.doy = doy;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
