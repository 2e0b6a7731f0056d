package au.org.op.catholictrivia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Reached when the game is complete. The player orders the completion certificate by email, with
 * the name to be written on it.
 */
public class OrderCertificateActivity extends Activity {

  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    setContentView(R.layout.activity_order_certificate);
  } //onCreate

  public void orderCertificate(View v) {
    String name = ((EditText) findViewById(R.id.certificate_name)).getText().toString();
    if (name.compareTo("") == 0) {
      Toast.makeText(getApplicationContext(), "Please enter a name", Toast.LENGTH_SHORT).show();
      return;
    }
    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
    mailIntent.setData(Uri.parse("mailto:")); // only email apps handle this
    mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "reports@trivia.example" });
    mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Catholic Trivia Certificate");
    mailIntent.putExtra(Intent.EXTRA_TEXT, "Please send me the certificate of completion.\n\nName on the certificate:\n" + name);
    // As with the question report, nothing is sent when no email app is installed.
    if (mailIntent.resolveActivity(getPackageManager()) != null) {
      startActivity(mailIntent);
      // back to the menu
      finish();
    }
  }

} //OrderCertificateActivity
