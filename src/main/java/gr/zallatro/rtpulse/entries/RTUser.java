/*
 * Holds one user's profile, credits, permission flags and unread notification count, as read from
 * a JSON object or passed between Android components as a Parcelable. fromJson reads most fields
 * from either an upper-case or a lower-case key and leaves any field whose key is absent at its
 * default. writeToParcel and the Parcel constructor read and write the same fields in the same
 * order, and copy depends on that pairing. userNotifications is not part of that sequence, so it
 * never travels through a Parcel or a copy. Equality and hashing use only id.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RTUser implements Parcelable{


    private int id;
    private String name;
    private String lname;
    private String image;
    /**
     * Stays 0 when fromJson finds no credits key or finds it holding JSON null.
     */
    private int credits;
    /**
     * Kept as the raw text from JSON; no date parsing happens here.
     */
    private String creditsExpiration;
    private int permissionLevel;
    private String email;
    private String city;
    private String phone;
    private String emphone;
    private String country;
    private String address;
    private String zip;
    private String birthday;
    /**
     * fromJson stores 0 for the string "male", 1 for any other string, and an Integer value
     * unchanged.
     */
    private int gender;
    private String job;
    private String height;
    private String weight;
    /**
     * Holds null when the JSON value is JSON null or the literal text "null", so callers can test
     * for null alone.
     */
    private String barcode;
    private boolean canEditProfile;
    private boolean canEditSchedule;
    private boolean canReserve;
    private boolean canBuyPacket;
    private boolean canAddSchedule;
    private boolean canEditOwnSchedule;
    private boolean canViewReservations;
    private boolean canViewOwnCourseReservations;
    private boolean canReserveUser;
    private boolean hasDashboard;
    private boolean canViewUser;
    /**
     * fromJson never fills this; only setToken and the Parcel constructor do.
     */
    private String token;

    /**
     * Not written by writeToParcel, so a user rebuilt from a Parcel or made by copy has this as
     * null.
     */
    private List<RTUserNotification> userNotifications;
    /**
     * Filled from "unread_notifications" in fromJson and carried through the Parcel; it is not
     * derived from userNotifications.
     */
    private int unreadNotifications = 0;

    /**
     * Sets only these seven fields; every permission flag stays false and every other field stays
     * null or 0.
     */
    public RTUser(int permissionLevel, String image, int credits, String lname, String name, String email, int id) {
        this.permissionLevel = permissionLevel;
        this.image = image;
        this.credits = credits;
        this.lname = lname;
        this.name = name;
        this.email = email;
        this.id = id;
        unreadNotifications = 0;
    }

    /**
     * Used by fromJson, which then sets fields one by one, so each flag missing from the JSON
     * stays false.
     */
    public RTUser() {
        unreadNotifications = 0;
        canViewUser = false;
    }

    /**
     * Builds a user from a server JSON object. Returns null if any JSONException is thrown, for
     * example when neither "ID" nor "id" exists or a present key holds a value of the wrong type,
     * so callers must check for null.
     */
    public static RTUser fromJson(JSONObject jsonObject){
        RTUser rtUser = new RTUser();
        try {
            // id is the only required field: when both keys are missing, getInt throws and the
            // method returns null.
            rtUser.setId(jsonObject.getInt(jsonObject.has("ID") ? "ID" : "id"));

            // When both spellings exist, the upper-case key wins; this pattern repeats for every
            // two-key field below.
            if(jsonObject.has("NAME")||jsonObject.has("name"))
                rtUser.setName(jsonObject.has("NAME") ? jsonObject.getString("NAME") : jsonObject.getString("name"));
            if(jsonObject.has("LNAME")||jsonObject.has("lname"))
                rtUser.setLname(jsonObject.has("LNAME") ? jsonObject.getString("LNAME") : jsonObject.getString("lname"));
            if(jsonObject.has("EMAIL")||jsonObject.has("email"))
                rtUser.setEmail(jsonObject.has("EMAIL") ? jsonObject.getString("EMAIL") : jsonObject.getString("email"));
            // Unlike name or email, credits is skipped when its value is JSON null, leaving the
            // default 0.
            if(jsonObject.has("CREDITS") && !jsonObject.isNull("CREDITS") || jsonObject.has("credits") && !jsonObject.isNull("credits"))
                rtUser.setCredits(jsonObject.has("CREDITS") ? jsonObject.getInt("CREDITS") : jsonObject.getInt("credits"));
            if(jsonObject.has("CREDITS_EXPIRATION") && !jsonObject.isNull("CREDITS_EXPIRATION") || jsonObject.has("credits_expiration") && !jsonObject.isNull("credits_expiration"))
                rtUser.setCreditsExpiration(jsonObject.has("CREDITS_EXPIRATION") ? jsonObject.getString("CREDITS_EXPIRATION") : jsonObject.getString("credits_expiration"));
            // Three keys are accepted for the image; "IMG" is read first, then "img", and "image"
            // is read only when neither of those exists.
            if(jsonObject.has("IMG") && !jsonObject.isNull("IMG") || jsonObject.has("img")&&!jsonObject.isNull("img") || jsonObject.has("image")&&!jsonObject.isNull("image")) {
                if(jsonObject.has("IMG") || jsonObject.has("img"))
                    rtUser.setImage(jsonObject.has("IMG") ? jsonObject.getString("IMG") : jsonObject.getString("img"));
                else
                    rtUser.setImage(jsonObject.getString("image"));
            }

            if(jsonObject.has("PERMISSION_LEVEL")||jsonObject.has("permission_level"))
                rtUser.setPermissionLevel(jsonObject.has("PERMISSION_LEVEL") ? jsonObject.getInt("PERMISSION_LEVEL") : jsonObject.getInt("permission_level"));
            // Permission flags are read from a single lower-case key each; an absent key leaves
            // the flag false.
            if(jsonObject.has("canreserve"))
                rtUser.setCanReserve(jsonObject.getBoolean("canreserve"));
            if(jsonObject.has("caneditprofile"))
                rtUser.setCanEditProfile(jsonObject.getBoolean("caneditprofile"));
            if(jsonObject.has("caneditschedule"))
                rtUser.setCanEditSchedule(jsonObject.getBoolean("caneditschedule"));
            // A present barcode is stored only when it is neither JSON null nor the text "null";
            // otherwise null is stored.
            if(jsonObject.has("barcode"))
                rtUser.setBarcode(!jsonObject.isNull("barcode") && !jsonObject.getString("barcode").equals("null") ? jsonObject.getString("barcode"):null);
            if(jsonObject.has("can_buy_packet"))
                rtUser.setCanBuyPacket(jsonObject.getBoolean("can_buy_packet"));
            if(jsonObject.has("can_edit_own_schedule"))
                rtUser.setCanEditOwnSchedule(jsonObject.getBoolean("can_edit_own_schedule"));
            if(jsonObject.has("can_add_schedule"))
                rtUser.setCanAddSchedule(jsonObject.getBoolean("can_add_schedule"));
            if(jsonObject.has("can_view_reservations"))
                rtUser.setCanViewReservations(jsonObject.getBoolean("can_view_reservations"));
            if(jsonObject.has("can_view_own_course_reservations"))
                rtUser.setCanViewOwnCourseReservations(jsonObject.getBoolean("can_view_own_course_reservations"));
            if(jsonObject.has("canreserveuser"))
                rtUser.setCanReserveUser(jsonObject.getBoolean("canreserveuser"));
            if(jsonObject.has("can_view_user"))
                rtUser.setCanViewUser(jsonObject.getBoolean("can_view_user"));
            if(jsonObject.has("CITY")||jsonObject.has("city"))
                rtUser.setCity(jsonObject.has("CITY") ? jsonObject.getString("CITY") : jsonObject.getString("city"));
            if(jsonObject.has("COUNTRY")||jsonObject.has("country"))
                rtUser.setCountry(jsonObject.has("COUNTRY") ? jsonObject.getString("COUNTRY") : jsonObject.getString("country"));
            if(jsonObject.has("ADDRESS")||jsonObject.has("address"))
                rtUser.setAddress(jsonObject.has("ADDRESS") ? jsonObject.getString("ADDRESS") : jsonObject.getString("address"));
            if(jsonObject.has("ZIP")||jsonObject.has("zip"))
                rtUser.setZip(jsonObject.has("ZIP") ? jsonObject.getString("ZIP") : jsonObject.getString("zip"));
            if(jsonObject.has("PHONE")||jsonObject.has("phone"))
                rtUser.setPhone(jsonObject.has("PHONE") ? jsonObject.getString("PHONE") : jsonObject.getString("phone"));
            if(jsonObject.has("EMPHONE")||jsonObject.has("emphone"))
                rtUser.setEmphone(jsonObject.has("EMPHONE") ? jsonObject.getString("EMPHONE") : jsonObject.getString("emphone"));
            if(jsonObject.has("JOB")||jsonObject.has("job"))
                rtUser.setJob(jsonObject.has("JOB") ? jsonObject.getString("JOB") : jsonObject.getString("job"));
            // Gender may arrive as text or a number. For example, "male" gives 0, "female" gives 1
            // and the integer 2 gives 2; a value of any other type, such as JSON null, leaves the
            // local 0.
            if(jsonObject.has("GENDER")||jsonObject.has("gender")) {
                int gender = 0;
                Object genderObj = jsonObject.has("GENDER") ? jsonObject.get("GENDER") : jsonObject.get("gender");
                if(genderObj instanceof String)
                    gender = genderObj.equals("male") ? 0 : 1;
                else if(genderObj instanceof Integer)
                    gender = (int) genderObj;
                rtUser.setGender(gender);
            }
            if(jsonObject.has("HEIGHT")||jsonObject.has("height"))
                rtUser.setHeight(jsonObject.has("HEIGHT") ? jsonObject.getString("HEIGHT") : jsonObject.getString("height"));
            if(jsonObject.has("WEIGHT")||jsonObject.has("weight"))
                rtUser.setWeight(jsonObject.has("WEIGHT") ? jsonObject.getString("WEIGHT") : jsonObject.getString("weight"));
            if(jsonObject.has("BIRTHDAY")||jsonObject.has("birthday"))
                rtUser.setBirthday(jsonObject.has("BIRTHDAY") ? jsonObject.getString("BIRTHDAY") : jsonObject.getString("birthday"));
            if(jsonObject.has("has_dashboard"))
                rtUser.setHasDashboard(jsonObject.getBoolean("has_dashboard"));
            // No case-variant key is checked here; without this key the count stays 0.
            if(jsonObject.has("unread_notifications"))
                rtUser.setUnreadNotifications(jsonObject.getInt("unread_notifications"));
            return rtUser;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; the partly filled user is discarded.
        return null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would shift every
     * later value. Booleans come back from ints, where 1 means true and any other value means
     * false.
     */
    protected RTUser(Parcel in) {
        id = in.readInt();
        name = in.readString();
        lname = in.readString();
        credits = in.readInt();
        creditsExpiration = in.readString();
        image = in.readString();
        email = in.readString();
        permissionLevel = in.readInt();
        canEditProfile = in.readInt()==1;
        canEditSchedule = in.readInt()==1;
        canReserve = in.readInt()==1;
        canBuyPacket = in.readInt()==1;
        city = in.readString();
        country = in.readString();
        address = in.readString();
        zip = in.readString();
        phone = in.readString();
        emphone = in.readString();
        job = in.readString();
        gender = in.readInt();
        height = in.readString();
        weight = in.readString();
        birthday = in.readString();
        barcode = in.readString();
        canAddSchedule = in.readInt()==1;
        canEditOwnSchedule = in.readInt()==1;
        canViewReservations = in.readInt()==1;
        canViewOwnCourseReservations = in.readInt()==1;
        canReserveUser = in.readInt()==1;
        unreadNotifications = in.readInt();
        hasDashboard = in.readInt()==1;
        // token and canViewUser are last in both methods, so a new field can be added after them
        // as long as both methods change together.
        token = in.readString();
        canViewUser = in.readInt()==1;
    }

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

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setCanEditProfile(boolean canEditProfile) {
        this.canEditProfile = canEditProfile;
    }

    public void setCanEditSchedule(boolean canEditSchedule) {
        this.canEditSchedule = canEditSchedule;
    }

    public void setCanReserve(boolean canReserve) {
        this.canReserve = canReserve;
    }

    public int getCredits() {
        return credits;
    }

    public boolean isCanEditProfile() {
        return canEditProfile;
    }

    public boolean isCanEditSchedule() {
        return canEditSchedule;
    }

    public boolean isCanReserve() {
        return canReserve;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmphone(String emphone) {
        this.emphone = emphone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmphone() {
        return emphone;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getJob() {
        return job;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<RTUserNotification> getUserNotifications() {
        return userNotifications;
    }

    public void setUserNotifications(List<RTUserNotification> userNotifications) {
        this.userNotifications = userNotifications;
    }

    public int getUnreadNotifications() {
        return unreadNotifications;
    }

    public void setUnreadNotifications(int unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }

    public boolean isCanBuyPacket() {
        return canBuyPacket;
    }

    public void setCanBuyPacket(boolean canBuyPacket) {
        this.canBuyPacket = canBuyPacket;
    }

    public boolean isCanAddSchedule() {
        return canAddSchedule;
    }

    public void setCanAddSchedule(boolean canAddSchedule) {
        this.canAddSchedule = canAddSchedule;
    }

    public boolean isCanEditOwnSchedule() {
        return canEditOwnSchedule;
    }

    public void setCanEditOwnSchedule(boolean canEditOwnSchedule) {
        this.canEditOwnSchedule = canEditOwnSchedule;
    }

    public boolean isCanViewReservations() {
        return canViewReservations;
    }

    public void setCanViewReservations(boolean canViewReservations) {
        this.canViewReservations = canViewReservations;
    }

    public boolean isCanViewOwnCourseReservations() {
        return canViewOwnCourseReservations;
    }

    public void setCanViewOwnCourseReservations(boolean canViewOwnCourseReservations) {
        this.canViewOwnCourseReservations = canViewOwnCourseReservations;
    }

    public boolean isCanReserveUser() {
        return canReserveUser;
    }

    public void setCanReserveUser(boolean canReserveUser) {
        this.canReserveUser = canReserveUser;
    }

    public boolean isHasDashboard() {
        return hasDashboard;
    }

    public void setHasDashboard(boolean hasDashboard) {
        this.hasDashboard = hasDashboard;
    }

    public boolean isCanViewUser() {
        return canViewUser;
    }

    public void setCanViewUser(boolean canViewUser) {
        this.canViewUser = canViewUser;
    }

    public String getCreditsExpiration() {
        return creditsExpiration;
    }

    public void setCreditsExpiration(String creditsExpiration) {
        this.creditsExpiration = creditsExpiration;
    }

    @Override
    public String toString() {
        // With a missing first or last name, the Java string concatenation shows the text "null"
        // in its place, such as "null Smith".
        return name + " " + lname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as 1 or 0 because the matching reader compares ints with 1.
     * userNotifications is left out, so it is lost on the other side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(lname);
        parcel.writeInt(credits);
        parcel.writeString(creditsExpiration);
        parcel.writeString(image);
        parcel.writeString(email);
        parcel.writeInt(permissionLevel);
        parcel.writeInt(canEditProfile? 1:0);
        parcel.writeInt(canEditSchedule? 1:0);
        parcel.writeInt(canReserve? 1:0);
        parcel.writeInt(canBuyPacket? 1:0);
        parcel.writeString(city);
        parcel.writeString(country);
        parcel.writeString(address);
        parcel.writeString(zip);
        parcel.writeString(phone);
        parcel.writeString(emphone);
        parcel.writeString(job);
        parcel.writeInt(gender);
        parcel.writeString(height);
        parcel.writeString(weight);
        parcel.writeString(birthday);
        parcel.writeString(barcode);
        parcel.writeInt(canAddSchedule ? 1:0);
        parcel.writeInt(canEditOwnSchedule ? 1:0);
        parcel.writeInt(canViewReservations ? 1:0);
        parcel.writeInt(canViewOwnCourseReservations ? 1:0);
        parcel.writeInt(canReserveUser ? 1:0);
        parcel.writeInt(unreadNotifications);
        parcel.writeInt(hasDashboard ? 1:0);
        parcel.writeString(token);
        parcel.writeInt(canViewUser ? 1:0);
    }

    /**
     * A separate copy, through the Parcel fields: later changes to this user leave it as it is.
     */
    public RTUser copy() {
        // The Parcel comes from Android's pool and is given back by recycle only after the new
        // user is fully read.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds to the start so the constructor reads from the first written int; without this,
        // reading would begin past the end of the data.
        parcel.setDataPosition(0);
        // Goes through the same Parcel constructor used across processes, so the copy has exactly
        // the parceled fields and a null notification list.
        RTUser copy = CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Android needs this static field to rebuild RTUser objects and arrays from a Parcel.
     */
    public static final Creator<RTUser> CREATOR = new Creator<RTUser>() {
        @Override
        public RTUser createFromParcel(Parcel in) {
            return new RTUser(in);
        }

        @Override
        public RTUser[] newArray(int size) {
            return new RTUser[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Two users are equal whenever their ids match, even if names, credits or flags differ, so
        // a refreshed copy of a user matches the old one in lists and sets.
        if (this == o) return true;
        if (!(o instanceof RTUser)) return false;
        RTUser rtUser = (RTUser) o;
        return (getId() == rtUser.getId());
    }

    @Override
    public int hashCode() {
        // Hashes only id, which keeps it consistent with equals.
        return Objects.hash(getId());
    }
}
