package gr.zallatro.rtpulse.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Suggestion rows (photo and full name) for the user search field. Filtering is ArrayAdapter's
 * own, which matches on RTUser.toString, "name lname".
 */
public class UsersAdapter extends ArrayAdapter<RTUser> {
    private final Context mContext;
    private final int layoutResourceId;

    public UsersAdapter(Context mContext, int layoutResourceId, ArrayList<RTUser> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A new row every time, so a late photo download cannot land on a reused row.
        View w = LayoutInflater.from(mContext).inflate(layoutResourceId, parent, false);
        ImageView image = w.findViewById(R.id.userlistimg);
        TextView name = w.findViewById(R.id.userlistname);

        // getItem reads the filtered list, which is what the dropdown shows.
        RTUser user = getItem(position);
        name.setText(user.getName() + " " + user.getLname());

        String imgURL = user.getImage();
        if (imgURL == null || imgURL.equals("")) {
            image.setBackgroundResource(R.drawable.ic_user_photo);
        } else {
            try {
                new Functions.DownloadImageTask(image)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mContext.getResources().getString(R.string.domain)
                                + "/images/members/" + user.getId()
                                + "/" + imgURL);
            } catch (RejectedExecutionException rejectedExecutionException) {
                image.setBackgroundResource(R.drawable.ic_user_photo);
            }
        }

        return w;
    }
}
