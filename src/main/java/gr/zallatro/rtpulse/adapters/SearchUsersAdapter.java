/*
 * Lists RTUser entries in a RecyclerView, showing each user's full name, email, phone and photo.
 * onBindViewHolder fills a SearchResultUserHolder and starts a Functions.DownloadImageTask on the
 * thread pool to load the photo. The task is kept on the holder, so a later bind of the same
 * holder can cancel it. Row taps go to the supplied listener with the adapter position.
 */
package gr.zallatro.rtpulse.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;
import gr.zallatro.rtpulse.interfaces.Interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class SearchUsersAdapter extends RecyclerView.Adapter<SearchUsersAdapter.SearchResultUserHolder> {
    private final List<RTUser> items;
    private final Context context;
    private final Interfaces.RecyclerViewClickListener listener;

    public SearchUsersAdapter(Context context, ArrayList<RTUser> items, Interfaces.RecyclerViewClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @NonNull
    @Override
    public SearchResultUserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);
        return new SearchResultUserHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultUserHolder holder, int position) {
        RTUser user = items.get(position);
        String imgURL = user.getImage();

        // Cleared first because a recycled holder may still show another user's photo, and a
        // download still running for that user is cancelled so it doesn't set it again.
        holder.imageView.setImageDrawable(null);
        if (holder.download != null)
            holder.download.cancel(true);

        // A null or empty image name means there is no photo, and the default user icon is used.
        if (imgURL == null || imgURL.equals("")) {
            holder.imageView.setBackgroundResource(R.drawable.ic_user_photo);
        } else {
            try {
                // The URL is the domain string plus /images/members/, the user id and the file
                // name, so user 42 with image a.jpg gives <domain>/images/members/42/a.jpg. The
                // thread pool runs downloads in parallel instead of queueing them behind other
                // AsyncTasks.
                holder.download = new Functions.DownloadImageTask((holder.imageView))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context.getResources().getString(R.string.domain)
                                + "/images/members/" + user.getId()
                                + "/" + imgURL);
            } catch (RejectedExecutionException rejectedExecutionException){
                // The pool rejects new tasks when its threads and queue are full; the row then
                // keeps the default icon and the bind does not crash.
                holder.imageView.setBackgroundResource(R.drawable.ic_user_photo);
            }

        }

        holder.name.setText(user.getName() + " " +user.getLname());
        holder.email.setText(user.getEmail());
        // A null phone shows the unknown string instead of empty text.
        holder.phone.setText(user.getPhone() != null ? user.getPhone() : context.getString(R.string.unknown));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class SearchResultUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView email;
        TextView phone;
        TextView credits;
        ImageView imageView;
        /**
         * The last photo download started for this holder, or null; onBindViewHolder cancels it
         * before reusing the holder.
         */
        AsyncTask<?, ?, ?> download;

        public SearchResultUserHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.search_result_user_image);
            name = itemView.findViewById(R.id.search_result_user_full_name);
            email = itemView.findViewById(R.id.search_result_user_email);
            phone = itemView.findViewById(R.id.search_result_user_phone);
            credits = itemView.findViewById(R.id.search_result_user_credits);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAbsoluteAdapterPosition gives the item's position in this adapter, which can be
            // NO_POSITION if the item was just removed.
            listener.onClick(view, getAbsoluteAdapterPosition());

        }
    }
}
