/*
 * Shows a static about screen by inflating its layout when the activity is created.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {
  
  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    setContentView(R.layout.activity_about);
  } //onCreate
  
} //AboutActivity
