package au.org.op.catholictrivia;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the check boxes of res/xml/preferences.xml. They are stored in the default shared
 * preferences, where the other screens read pref_sound, pref_vibration and pref_opening_screen.
 */
public class SettingsActivity extends PreferenceActivity {

  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    addPreferencesFromResource(R.xml.preferences);
  } //onCreate

} //SettingsActivity
