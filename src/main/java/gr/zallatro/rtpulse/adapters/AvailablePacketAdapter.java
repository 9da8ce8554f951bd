/*
 * Feeds a RecyclerView with one row per purchasable packet, filling in the name, credits, duration
 * and a price followed by the currency symbol from the settings object. Rows are inflated in
 * onCreateViewHolder and filled by position in onBindViewHolder. A tap on a row goes to the
 * supplied click listener together with the row's adapter position, so the caller decides what
 * choosing a packet does.
 */
package gr.zallatro.rtpulse.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTPacket;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.interfaces.Interfaces;

import java.util.Currency;
import java.util.List;

public class AvailablePacketAdapter extends RecyclerView.Adapter<AvailablePacketAdapter.PacketHolder> {

    private final Context mContext;
    private final List<RTPacket> packets;
    private final Interfaces.RecyclerViewClickListener listener;
    /**
     * Supplies the currency code that is read on every bind; Currency.getInstance throws
     * IllegalArgumentException for a code that is not a known ISO 4217 code.
     */
    private final RTSettings rtSettings;

    public AvailablePacketAdapter(Context mContext, List<RTPacket> packets, RTSettings rtSettings, Interfaces.RecyclerViewClickListener listener) {
        this.mContext = mContext;
        this.packets = packets;
        this.rtSettings = rtSettings;
        this.listener = listener;
    }

    @Override
    public PacketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View pView = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_packet_item, parent, false);
        return new PacketHolder(pView);
    }

    @Override
    public void onBindViewHolder(PacketHolder holder, final int position) {

        final RTPacket packet = packets.get(position);
        holder.packetName.setText(packet.getName());

        // -1 credits means an unlimited packet
        String credits;
        if(packet.getCredits()!=-1)
            credits = String.valueOf(packet.getCredits());
        else
            credits = mContext.getResources().getString(R.string.unlimited);

        holder.packetCredits.setText(credits);
        holder.packetDuration.setText(packet.getDuration() + " " + packet.getDurationType());
        Currency currency = Currency.getInstance(rtSettings.getCurrency());
        String currSymbol = currency.getSymbol();
        // %.2f uses the default locale, so the decimal separator follows the device; a price of
        // 9.5 becomes "9.50", and the symbol is appended after the number, not before it.
        holder.packetPrice.setText(String.format("%.2f", packet.getPrice()) + currSymbol);
    }

    @Override
    public int getItemCount() {
        return packets.size();
    }

    public class PacketHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView packetName;
        TextView packetCredits;
        TextView packetDuration;
        TextView packetPrice;

        PacketHolder(View itemView) {
            super(itemView);
            packetName = itemView.findViewById(R.id.available_packet_title);
            packetCredits = itemView.findViewById(R.id.available_packet_credits);
            packetDuration = itemView.findViewById(R.id.available_packet_duration);
            packetPrice = itemView.findViewById(R.id.available_packet_price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAbsoluteAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
            // being removed or the data has just changed, and the listener receives -1 in that
            // case.
            listener.onClick(view, getAbsoluteAdapterPosition());
        }
    }

}
