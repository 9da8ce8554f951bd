/*
 * Shows a list of RTSubscription entries in a RecyclerView, one packet_item row each.
 * onCreateViewHolder inflates the row and PacketHolder looks up its six text views once;
 * onBindViewHolder then fills them from the entry at the given position. The adapter keeps the
 * caller's list itself rather than a copy, so a change to that list reaches the screen only after
 * the matching notify call.
 */
package gr.zallatro.rtpulse.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTSubscription;

import java.util.List;

public class PacketAdapter extends RecyclerView.Adapter<PacketAdapter.PacketHolder> {

    private final List<RTSubscription> packets;
    private final Context mContext;

    public PacketAdapter(Context _context, List<RTSubscription> _packets) {
        mContext = _context;
        packets = _packets;
    }

    @NonNull
    @Override
    public PacketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.packet_item,parent,false);
        return new PacketHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PacketHolder holder, int position) {

        RTSubscription packet = packets.get(position);

        holder.packetName.setText(packet.getName());

        // A credit count of -1 means no limit and is shown with the unlimited string; any other
        // value is printed as is, so 12 becomes "12".
        String credits;
        if (packet.getCredits() == -1)
            credits  = mContext.getResources().getString(R.string.unlimited);
        else
            credits = String.valueOf(packet.getCredits());
        holder.packetCredits.setText(credits);

        // Amount and unit are joined by one space, so an amount of 3 with a type of "weeks" shows
        // "3 weeks".
        holder.packetDuration.setText(packet.getDuration() + " " + packet.getDurationType());
        holder.packetPurchase.setText(packet.getPurcdate());
        holder.packetFrom.setText(packet.getFromdate());
        holder.packetExpiration.setText(packet.getExpires());
    }

    @Override
    public int getItemCount() {
        return packets.size();
    }

    static class PacketHolder extends RecyclerView.ViewHolder{
        TextView packetName;
        TextView packetCredits;
        TextView packetDuration;
        TextView packetPurchase;
        TextView packetFrom;
        TextView packetExpiration;

        PacketHolder(@NonNull View itemView) {
            super(itemView);

            packetName = itemView.findViewById(R.id.packetname);
            packetCredits = itemView.findViewById(R.id.packetcredits);
            packetDuration = itemView.findViewById(R.id.packetduration);
            packetPurchase = itemView.findViewById(R.id.packetpurchase);
            packetFrom = itemView.findViewById(R.id.packetfrom);
            packetExpiration = itemView.findViewById(R.id.packetexpire);

        }
    }

    /**
     * Reads straight from the shared list, so an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public RTSubscription getItem(int position){
        return packets.get(position);
    }
}
