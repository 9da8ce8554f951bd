package gr.zallatro.rtpulse.ui.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import gr.zallatro.rtpulse.R;

/**
 * The drawer's "settings" destination: shows the holidays switch of pref_general.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_general, rootKey);
    }
}
