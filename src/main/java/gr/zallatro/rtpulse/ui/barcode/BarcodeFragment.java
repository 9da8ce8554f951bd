/*
 * Shows the user's barcode as a Code 128 image. onCreateView reads the "user" argument and picks
 * the text to encode. It renders that text with ZXing into a BitMatrix and copies the matrix bit
 * by bit into a bitmap for the image view. Any encoding failure is shown as a toast instead of an
 * image.
 */
package gr.zallatro.rtpulse.ui.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentBarcodeBinding;
import gr.zallatro.rtpulse.entries.RTUser;

import java.util.Hashtable;

public class BarcodeFragment extends Fragment {

    private FragmentBarcodeBinding binding;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentBarcodeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // The arguments must carry a "user" parcelable; without it this line or the next use of
        // user throws, outside the try.
        RTUser user = getArguments().getParcelable("user");

        ImageView imageViewBarcode = root.findViewById(R.id.imageViewBarcode);

        String data = "";
        if (user.getBarcode() != null) {
            data = user.getBarcode();
        } else {
            data = getResources().getString(R.string.domain).split("https://")[1].split("\\.")[0] + user.getId();
        }

        try {
            Hashtable hints = new Hashtable();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            Code128Writer code128Writer = new Code128Writer();
            // Asks for 400 by 200; the bitmap below takes the matrix's actual width and height.
            BitMatrix bitMatrix = code128Writer.encode(data, BarcodeFormat.CODE_128, 400, 200, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Set modules become black pixels and all others white.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            imageViewBarcode.setImageBitmap(bmp);

        } catch (Exception ex) {
            // Encoding errors, such as characters Code 128 cannot hold, end here.
            Toast.makeText(requireContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
