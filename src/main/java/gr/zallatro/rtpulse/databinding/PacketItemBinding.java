/*
 * Binds the packet_item layout to typed references for its twelve TextViews and its CardView root.
 * Callers get an instance from either inflate overload, which both end in bind, or by passing an
 * already inflated view to bind directly. bind finds each required child by id and builds an
 * instance only when all twelve are present. Otherwise it throws a NullPointerException naming the
 * first absent id. Every field is final and set once by the private constructor, so an instance
 * never changes after bind returns.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class PacketItemBinding implements ViewBinding {
  /**
   * The root as bind received it, typed as CardView because bind casts it to that class; getRoot
   * returns this same instance.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each value view has a separate label partner with its own lookup, so a layout missing only a
   * label still fails to bind.
   */
  @NonNull
  public final TextView packetcredits;

  @NonNull
  public final TextView packetcreditslabel;

  @NonNull
  public final TextView packetduration;

  @NonNull
  public final TextView packetdurationlabel;

  @NonNull
  public final TextView packetexpire;

  @NonNull
  public final TextView packetexpirelabel;

  @NonNull
  public final TextView packetfrom;

  @NonNull
  public final TextView packetfromlabel;

  @NonNull
  public final TextView packetname;

  @NonNull
  public final TextView packetnamelabel;

  @NonNull
  public final TextView packetpurchase;

  @NonNull
  public final TextView packetpurchaselabel;

  private PacketItemBinding(@NonNull CardView rootView, @NonNull TextView packetcredits,
      @NonNull TextView packetcreditslabel, @NonNull TextView packetduration,
      @NonNull TextView packetdurationlabel, @NonNull TextView packetexpire,
      @NonNull TextView packetexpirelabel, @NonNull TextView packetfrom,
      @NonNull TextView packetfromlabel, @NonNull TextView packetname,
      @NonNull TextView packetnamelabel, @NonNull TextView packetpurchase,
      @NonNull TextView packetpurchaselabel) {
    this.rootView = rootView;
    this.packetcredits = packetcredits;
    this.packetcreditslabel = packetcreditslabel;
    this.packetduration = packetduration;
    this.packetdurationlabel = packetdurationlabel;
    this.packetexpire = packetexpire;
    this.packetexpirelabel = packetexpirelabel;
    this.packetfrom = packetfrom;
    this.packetfromlabel = packetfromlabel;
    this.packetname = packetname;
    this.packetnamelabel = packetnamelabel;
    this.packetpurchase = packetpurchase;
    this.packetpurchaselabel = packetpurchaselabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false for attachToParent. With a null parent LayoutInflater ignores the
   * root's layout_* attributes, so the caller must set layout params when it adds the view
   * somewhere.
   */
  @NonNull
  public static PacketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PacketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false keeps it from
    // attaching; any attach happens in the next step instead.
    View root = inflater.inflate(R.layout.packet_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding wraps the freshly inflated root, so the root has a parent only when
    // attachToParent was true.
    return PacketItemBinding.bind(root);
  }

  /**
   * Accepts any view whose subtree holds the packet_item ids, not only one returned by inflate.
   * rootView must be a CardView, or the cast before the constructor throws ClassCastException.
   */
  @NonNull
  public static PacketItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup failed. The label and the String after the block share the name missingId without
    // clashing, because Java keeps labels in their own namespace.
    missingId: {
      // The lookups run in this fixed order. If packetfrom and packetname were both absent, the
      // search would stop at packetfrom and the message would name only that one.
      id = R.id.packetcredits;
      TextView packetcredits = ViewBindings.findChildViewById(rootView, id);
      if (packetcredits == null) {
        break missingId;
      }

      id = R.id.packetcreditslabel;
      TextView packetcreditslabel = ViewBindings.findChildViewById(rootView, id);
      if (packetcreditslabel == null) {
        break missingId;
      }

      id = R.id.packetduration;
      TextView packetduration = ViewBindings.findChildViewById(rootView, id);
      if (packetduration == null) {
        break missingId;
      }

      id = R.id.packetdurationlabel;
      TextView packetdurationlabel = ViewBindings.findChildViewById(rootView, id);
      if (packetdurationlabel == null) {
        break missingId;
      }

      id = R.id.packetexpire;
      TextView packetexpire = ViewBindings.findChildViewById(rootView, id);
      if (packetexpire == null) {
        break missingId;
      }

      id = R.id.packetexpirelabel;
      TextView packetexpirelabel = ViewBindings.findChildViewById(rootView, id);
      if (packetexpirelabel == null) {
        break missingId;
      }

      id = R.id.packetfrom;
      TextView packetfrom = ViewBindings.findChildViewById(rootView, id);
      if (packetfrom == null) {
        break missingId;
      }

      id = R.id.packetfromlabel;
      TextView packetfromlabel = ViewBindings.findChildViewById(rootView, id);
      if (packetfromlabel == null) {
        break missingId;
      }

      id = R.id.packetname;
      TextView packetname = ViewBindings.findChildViewById(rootView, id);
      if (packetname == null) {
        break missingId;
      }

      id = R.id.packetnamelabel;
      TextView packetnamelabel = ViewBindings.findChildViewById(rootView, id);
      if (packetnamelabel == null) {
        break missingId;
      }

      id = R.id.packetpurchase;
      TextView packetpurchase = ViewBindings.findChildViewById(rootView, id);
      if (packetpurchase == null) {
        break missingId;
      }

      id = R.id.packetpurchaselabel;
      TextView packetpurchaselabel = ViewBindings.findChildViewById(rootView, id);
      if (packetpurchaselabel == null) {
        break missingId;
      }

      // Reached only when none of the twelve lookups returned null; from here the cast is the only
      // way bind can still fail.
      return new PacketItemBinding((CardView) rootView, packetcredits, packetcreditslabel,
          packetduration, packetdurationlabel, packetexpire, packetexpirelabel, packetfrom,
          packetfromlabel, packetname, packetnamelabel, packetpurchase, packetpurchaselabel);
    }
    // Yields the full resource name, such as "gr.zallatro.rtpulse:id/packetname", so the message
    // names the absent view rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers need no throws clause; its
    // message carries the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
