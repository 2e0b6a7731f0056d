package au.org.op.catholictrivia;

import android.app.Activity;

// SKELETON (to be written for real)
public class ShowPictureActivity extends Activity {
}
