/*
 * Holds app-wide options from the server: ad, exercise and holiday settings as integers, payment
 * flags, a currency code and nested PayPal settings. fromJson builds an instance from one JSON
 * object and delegates the PayPal part to RTPaypalSettings.fromJson. The Parcel constructor and
 * writeToParcel move it between components in matching field order.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RTSettings implements Parcelable {

    private int ads;
    private int exercises;
    private int holidays;
    private boolean hasPaypal;
    private boolean hasBank;
    private boolean savecards;
    private String currency;
    private RTPaypalSettings paypal;

    /**
     * Leaves the ints at 0, the flags false, and currency and paypal null until setters or
     * fromJson fill them.
     */
    public RTSettings() {
    }

    protected RTSettings(Parcel in) {
        ads = in.readInt();
        exercises = in.readInt();
        holidays = in.readInt();
        hasPaypal = in.readByte() != 0;
        hasBank = in.readByte() != 0;
        savecards = in.readByte() != 0;
        currency = in.readString();
        // paypal comes last in both directions and may be null.
        paypal = in.readParcelable(RTPaypalSettings.class.getClassLoader());
    }

    public static final Creator<RTSettings> CREATOR = new Creator<RTSettings>() {
        @Override
        public RTSettings createFromParcel(Parcel in) {
            return new RTSettings(in);
        }

        @Override
        public RTSettings[] newArray(int size) {
            return new RTSettings[size];
        }
    };

    public static RTSettings fromJson(JSONObject json) {

        RTSettings settings = new RTSettings();

        try {
            // ads, showexercises and holidays are required, with the upper-case key tried first.
            // If both spellings are missing, the JSONException makes the method return null.
            settings.setAds(json.getInt(json.has("ADS") ? "ADS" : "ads"));
            settings.setExercises(json.getInt(json.has("SHOWEXERCISES") ? "SHOWEXERCISES" : "showexercises"));
            settings.setHolidays(json.getInt(json.has("HOLIDAYS") ? "HOLIDAYS" : "holidays"));
            // These flags default to false when the key is absent. getBoolean also accepts the
            // strings "true" and "false".
            settings.setHasPaypal(json.has("has_paypal") && json.getBoolean("has_paypal"));
            settings.setHasBank(json.has("has_bank") && json.getBoolean("has_bank"));
            settings.setSavecards(json.has("savecards") && json.getBoolean("savecards"));
            // An absent key gives "EUR"; a present value is kept as is, even if empty.
            settings.setCurrency(json.has("currency") ? json.getString("currency") : "EUR");

            if (json.has("PAYPAL")) {
                // PAYPAL holds JSON text rather than a nested object, so it is parsed here. Text
                // that is not valid JSON throws, and the whole result is null.
                String paypal = json.getString("PAYPAL");
                if (paypal.equals("")) {
                    // An empty string here, or a missing key below, gives a default disabled
                    // RTPaypalSettings rather than null.
                    settings.setPaypal(new RTPaypalSettings());
                } else {
                    JSONObject jsonPaypal = new JSONObject(paypal);
                    // The parsed text must itself contain a "paypal" object. For example,
                    // {"paypal":{"enabled":"1"}} gives enabled true, sandbox false and a null
                    // client id. Without that object, RTPaypalSettings.fromJson returns null and
                    // paypal ends up null.
                    settings.setPaypal(RTPaypalSettings.fromJson(jsonPaypal));
                }
            } else {
                settings.setPaypal(new RTPaypalSettings());
            }

            return settings;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getAds() {
        return ads;
    }

    public void setAds(int ads) {
        this.ads = ads;
    }

    public int getExercises() {
        return exercises;
    }

    public void setExercises(int exercises) {
        this.exercises = exercises;
    }

    public int getHolidays() {
        return holidays;
    }

    public void setHolidays(int holidays) {
        this.holidays = holidays;
    }

    public boolean isHasPaypal() {
        return hasPaypal;
    }

    public void setHasPaypal(boolean hasPaypal) {
        this.hasPaypal = hasPaypal;
    }

    public boolean isHasBank() {
        return hasBank;
    }

    public void setHasBank(boolean hasBank) {
        this.hasBank = hasBank;
    }

    public boolean isSavecards() {
        return savecards;
    }

    public void setSavecards(boolean savecards) {
        this.savecards = savecards;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public RTPaypalSettings getPaypal() {
        return paypal;
    }

    public void setPaypal(RTPaypalSettings paypal) {
        this.paypal = paypal;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof RTSettings)) return false;
        RTSettings that = (RTSettings) o;
        // Compares the three ints and three booleans only, so currency and paypal do not affect
        // equality.
        return getAds() == that.getAds() &&
                getExercises() == that.getExercises() &&
                getHolidays() == that.getHolidays() &&
                isHasPaypal() == that.isHasPaypal() &&
                isHasBank() == that.isHasBank() &&
                isSavecards() == that.isSavecards();
    }

    @Override
    public int hashCode() {
        // Hashes five of the six compared fields, leaving out savecards, so equal objects still
        // get equal hashes.
        return Objects.hash(getAds(), getExercises(), getHolidays(), isHasPaypal(), isHasBank());
    }

    @Override
    public String toString() {
        // Shows only the three ints and the two payment flags.
        return "RTSettings{" +
                "ads=" + ads +
                ", exercises=" + exercises +
                ", holidays=" + holidays +
                ", hasPaypal=" + hasPaypal +
                ", hasBank=" + hasBank +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor's order: three ints, three flag bytes, currency, then
        // paypal.
        dest.writeInt(ads);
        dest.writeInt(exercises);
        dest.writeInt(holidays);
        dest.writeByte((byte) (hasPaypal ? 1 : 0));
        dest.writeByte((byte) (hasBank ? 1 : 0));
        dest.writeByte((byte) (savecards ? 1 : 0));
        dest.writeString(currency);
        dest.writeParcelable(paypal, flags);
    }
}
