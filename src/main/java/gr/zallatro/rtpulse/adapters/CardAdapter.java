/*
 * Lists a user's saved payment cards and lets the user make one the default or delete one, each
 * through a POST to the server. A tap on a row's checkbox, or a confirmed delete, stores that
 * row's card and position in shared fields and then starts a Connection task. The task's
 * background half calls requestChangeDefault or requestDelete, and its UI-thread half passes the
 * parsed reply to changeDefault or delete. The context must be an Activity, because toasts raised
 * on the background thread are posted through runOnUiThread.
 */
package gr.zallatro.rtpulse.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTCard;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {

    private final Context mContext;
    private final Functions functions;
    private final RTUser user;
    /**
     * Card and list position from the most recent checkbox or delete tap; the request methods read
     * the card id from here, and changeDefault and delete use both to update the list. Null until
     * the first tap, and each later tap overwrites both.
     */
    private RTCard selectedCard = null;
    private int selectedPosition;
    private final List<RTCard> cards;

    public CardAdapter(Context context, RTUser user, List<RTCard> c, Functions functions) {
        mContext = context;
        this.user = user;
        cards = c;
        this.functions = functions;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
        return new CardHolder(view);
    }



    @Override
    public void onBindViewHolder(CardHolder holder, final int position) {
        final RTCard card = cards.get(position);
        // The card's method string names a drawable in the app package; getIdentifier returns 0
        // when no drawable has that name.
        int resId 		= mContext.getResources().getIdentifier(card.getMethod(), "drawable", mContext.getPackageName());
        holder.cardMethod.setImageResource(resId);
        holder.cardPan.setText(card.getPan());
        holder.cardExp.setText(card.getExpire());
        // The default card shows only its label, with no checkbox and no delete control, and every
        // other row shows both controls. Each visibility is set in both branches because holders
        // are recycled between default and non-default cards.
        if(card.isDefaultCard()) {
            holder.cardDefaultCheckbox.setVisibility(View.GONE);
            holder.cardDelete.setVisibility(View.GONE);
            holder.cardDefault.setVisibility(View.VISIBLE);
        } else {
            // Unchecked on every bind so that a recycled holder does not keep the tick from an
            // earlier row; the row switches to the default layout only after changeDefault
            // succeeds and rebinds it.
            holder.cardDefaultCheckbox.setChecked(false);
            holder.cardDefaultCheckbox.setVisibility(View.VISIBLE);
            holder.cardDelete.setVisibility(View.VISIBLE);
            holder.cardDefault.setVisibility(View.GONE);
            holder.cardDefaultCheckbox.setOnClickListener(view -> {
                CardAdapter.this.selectedCard = card;
                // The position is read at tap time, not taken from the bind-time parameter, so it
                // follows rows that moved after this row was bound.
                CardAdapter.this.selectedPosition = holder.getLayoutPosition();
                // Type 0 selects the change-default request; THREAD_POOL_EXECUTOR lets the task
                // run alongside other AsyncTasks instead of waiting in the default serial queue.
                Connection connection = new Connection(0);
                connection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            });
            holder.cardDelete.setOnClickListener(view -> {
                CardAdapter.this.selectedCard = card;
                CardAdapter.this.selectedPosition = holder.getLayoutPosition();
                AlertDialog alert = new AlertDialog.Builder(CardAdapter.this.mContext).create();
                alert.setTitle(mContext.getString(R.string.delete_card_title));
                alert.setMessage(mContext.getString(R.string.delete_card_confirm));
                // Only the positive button starts the delete request (type 1); cancelling leaves
                // both the card and the list unchanged.
                alert.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.ok_button), (dialog, which) -> {
                    Connection deleteConnection = new Connection(1);
                    deleteConnection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                });
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancel_button),
                        (dialog, which) -> alert.cancel());
                alert.show();
            });
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Runs on the Connection background thread. With no network it posts a toast to the UI thread
     * and returns null without making a request; otherwise it posts the user token and the
     * selected card's id to the change-default path under the domain string resource.
     */
    public JSONObject requestChangeDefault() throws IOException {
        if(!functions.isNetworkAvailable()) {
            ((Activity) mContext).runOnUiThread(() -> Toast.makeText(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_LONG).show());
            return null;
        } else {
            URL url = new URL(mContext.getResources().getString(R.string.domain) + "/mobile/users/cards/change-default.php");
            String urlParameters = "token=" + user.getToken() +
                    "&card=" + selectedCard.getId();

            return makeRequest(url, urlParameters);
        }
    }

    /**
     * Follows the same flow as requestChangeDefault against the delete path, sending the same
     * parameters and returning null the same way when there is no network.
     */
    public JSONObject requestDelete() throws IOException {
        if(!functions.isNetworkAvailable()) {
            ((Activity) mContext).runOnUiThread(() -> Toast.makeText(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_LONG).show());
            return null;
        } else {
            URL url = new URL(mContext.getResources().getString(R.string.domain) + "/mobile/users/cards/delete.php");
            String urlParameters = "token=" + user.getToken() +
                    "&card=" + selectedCard.getId();

            return makeRequest(url, urlParameters);
        }
    }

    /**
     * Returns the parsed JSON or null. Any exception while connecting, writing or reading is
     * swallowed, a null result shows the unknown-error toast, and disconnect always runs.
     */
    private JSONObject makeRequest(URL url, String urlParameters) throws IOException {
        // This is a process-wide system property, so it also turns off connection reuse for every
        // other HttpURLConnection in the app, not only for this request.
        System.setProperty("http.keepAlive", "false");
        JSONObject jsonResponse = null;
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        try {
            urlConnection.setRequestProperty ("Authorization", "Bearer " + "RTToken");
            // Both timeouts are 10000 ms, so a stalled connect or read ends after 10 seconds with
            // an exception that the catch below swallows, which leaves a null result.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            // Redirects are not followed, so a redirect reply is read as the response body instead
            // of being fetched from its new location.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            // Output must be enabled before getOutputStream for the form body to be sent.
            urlConnection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            writeStream(wr, urlParameters);
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            try {
                jsonResponse = readStream(reader);
            } catch (Exception ignored) {}
        } catch(Exception ignored) {} finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        if (jsonResponse == null)
            ((Activity) mContext).runOnUiThread(() -> Toast.makeText(mContext, R.string.unknown_error_not, Toast.LENGTH_SHORT).show());
        return jsonResponse;
    }

    private void writeStream(DataOutputStream wr, String urlParameters) throws IOException {
        wr.writeBytes(urlParameters);
        wr.flush();
        // Closing the stream after the flush ends the request body before the response is read.
        wr.close();
    }

    private JSONObject readStream(BufferedReader stream) throws IOException {
        String line;
        StringBuilder response = new StringBuilder();
        while((line = stream.readLine()) != null)
            response.append(line);

        JSONObject jsonResponse = null;
        try {
            // A body that is not a JSON object is logged and gives null, which makes makeRequest
            // show the unknown-error toast.
            jsonResponse = new JSONObject(response.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        stream.close();
        return jsonResponse;
    }

    /**
     * Runs on the UI thread from onPostExecute. On "success" it clears the flag on every card
     * currently marked default and notifies each of those indexes, then marks the selected card
     * and notifies selectedPosition, so both the old and the new default rows rebind. "failed"
     * shows the server's message, and any other result shows the generic error toast.
     */
    public void changeDefault(JSONObject data) throws JSONException {
        String result = data.getString("result");
        if(data.has("result") && result.equals("success")) {
            int i = 0;
            for (RTCard card : cards) {
                if (card.isDefaultCard()) {
                    card.setDefaultCard(false);
                    notifyItemChanged(i);
                }
                i++;
            }

            selectedCard.setDefaultCard(true);
            notifyItemChanged(selectedPosition);
        } else if(result.equals("failed")) {
            String message = data.getString("message");
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On "success" it removes selectedCard from the backing list by equality and animates the
     * removal at the position saved at tap time; other results show the same toasts as
     * changeDefault.
     */
    public void delete(JSONObject data) throws JSONException {
        String result = data.getString("result");
        if(data.has("result") && result.equals("success")) {
            cards.remove(selectedCard);
            notifyItemRemoved(selectedPosition);
        } else if(result.equals("failed")) {
            String message = data.getString("message");
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {

        ImageView cardMethod;
        TextView cardPan;
        TextView cardExp;
        TextView cardDelete;
        TextView cardDefault;
        CheckBox cardDefaultCheckbox;

        CardHolder(View itemView) {
            super(itemView);
            cardMethod = itemView.findViewById(R.id.card_method);
            cardPan = itemView.findViewById(R.id.card_pan);
            cardExp = itemView.findViewById(R.id.card_exp);
            cardDelete = itemView.findViewById(R.id.card_delete);
            cardDefault = itemView.findViewById(R.id.default_card_label);
            cardDefaultCheckbox = itemView.findViewById(R.id.default_card_checkbox);
        }
    }

    /**
     * One task is created per tap; type 0 means change default and any other value means delete.
     * Its own data field carries the reply from the background thread to onPostExecute.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        private JSONObject data;
        private int type;

        private Connection(int type) {
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                if(this.type == 0)
                    data = requestChangeDefault();
                else
                    data = requestDelete();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Always returns true; onPostExecute decides what to do from data alone, which stays
            // null after an IOException.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // No response (no network or failed request)
            if(data == null)
                return;
            try {
                if(this.type == 0)
                    changeDefault(data);
                else
                    delete(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
