/*
 * Holds PayPal options: an enabled flag, a sandbox flag and a client id. fromJson reads them from
 * a nested "paypal" object. writeToParcel and the Parcel constructor carry the three fields in the
 * order enabled, sandbox, clientId.
 */
package gr.zallatro.rtpulse.entries;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RTPaypalSettings implements Parcelable {

    private boolean enabled;
    private boolean sandbox;
    private String clientId;

    /**
     * A default instance is disabled and not sandboxed, with a null client id.
     */
    public RTPaypalSettings() {
        this.enabled = false;
    }

    protected RTPaypalSettings(Parcel in) {
        enabled = in.readByte() != 0;
        sandbox = in.readByte() != 0;
        clientId = in.readString();
    }

    public static final Creator<RTPaypalSettings> CREATOR = new Creator<RTPaypalSettings>() {
        @Override
        public RTPaypalSettings createFromParcel(Parcel in) {
            return new RTPaypalSettings(in);
        }

        @Override
        public RTPaypalSettings[] newArray(int size) {
            return new RTPaypalSettings[size];
        }
    };

    public static RTPaypalSettings fromJson(JSONObject json) {

        RTPaypalSettings settings = new RTPaypalSettings();

        try {
            // Without a "paypal" object, getJSONObject throws and the method returns null instead
            // of a default instance.
            JSONObject obj = json.getJSONObject("paypal");
            // Only the string "1" turns a flag on. "0", any other text, or an absent key leave it
            // false.
            settings.setEnabled(obj.has("enabled") && obj.getString("enabled").equals("1"));
            settings.setSandbox(obj.has("sandbox") && obj.getString("sandbox").equals("1"));
            // A missing clientid gives null rather than an empty string.
            settings.setClientId(obj.has("clientid") ? obj.getString("clientid") : null);

            return settings;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as a single byte and is read back as true for any nonzero value.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (sandbox ? 1 : 0));
        dest.writeString(clientId);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        return "RTPaypalSettings{" +
                "enabled=" + enabled +
                ", sandbox=" + sandbox +
                ", clientId='" + clientId + '\'' +
                '}';
    }
}
