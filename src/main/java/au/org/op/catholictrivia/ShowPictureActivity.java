package au.org.op.catholictrivia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * The question's picture, named by the extra "ref", over the whole screen. Each tap turns it a
 * further quarter turn.
 */
public class ShowPictureActivity extends Activity {

  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    setContentView(R.layout.activity_show_picture);
    int resId = getResources().getIdentifier(getIntent().getStringExtra("ref"), "drawable", "au.org.op.catholictrivia");
    ((ImageView) findViewById(R.id.picture)).setImageResource(resId);
  } //onCreate

  public void rotatePicture(View v) {
    v.setRotation(v.getRotation() + 90);
  }

} //ShowPictureActivity
