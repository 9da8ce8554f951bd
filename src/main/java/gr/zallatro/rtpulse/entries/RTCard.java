package gr.zallatro.rtpulse.entries;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved payment card. The method is the name of its brand drawable (visa, mastercard, maestro or
 * amex) and the pan is already masked by the server.
 */
public class RTCard {

    private int id;
    private String method;
    private String pan;
    private String expire;
    private boolean defaultCard;

    public RTCard() {
    }

    /**
     * Like RTUserNote.fromJson, this never returns null. On a JSON failure the error is printed
     * and the partly filled card is returned.
     */
    public static RTCard fromJson(JSONObject jsonObject) {
        RTCard rtCard = new RTCard();
        try {
            rtCard.setId(jsonObject.getInt("id"));
            rtCard.setMethod(jsonObject.getString("method"));
            rtCard.setPan(jsonObject.getString("pan"));
            rtCard.setExpire(jsonObject.getString("expire"));
            rtCard.setDefaultCard(jsonObject.has("default") && jsonObject.getBoolean("default"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rtCard;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public boolean isDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(boolean defaultCard) {
        this.defaultCard = defaultCard;
    }
}
