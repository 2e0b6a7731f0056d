/*
 * Drives the app's real start on a Robolectric host and records what it shows. start resolves the
 * launcher activity through the package manager and runs it through its full setup. It then
 * advances the main looper so delayed work can run. The decor view goes to write, which renders it
 * to a PNG, and to print, which dumps its visible texts. A dialog still showing gets the same two
 * steps in its own file.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this host: starts the launcher activity the manifest names on a phone-sized
 * screen, lets the opening screen settle, writes target/screen.png and prints the texts shown.
 * Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

  @Test
  public void start() throws Exception {
    // The host's part: MediaPlayer.create finds the app's raw sounds only when the host knows them.
    ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    Context context = RuntimeEnvironment.getApplication();
    // The manifest must declare a launcher activity; otherwise launch is null and the next line
    // throws.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() takes the activity through create, start, resume and the first layout, so the views
    // have sizes before they are drawn.
    Activity activity = Robolectric.buildActivity(main, launch).setup().get();
    // Five seconds of main-looper time lets posted and delayed tasks run, including dialogs opened
    // after a delay, before anything is captured.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

    View screen = activity.getWindow().getDecorView();
    // Taken after idling, so a dialog opened during the wait is found; a dismissed one is skipped
    // by the isShowing check.
    Dialog dialog = ShadowDialog.getLatestDialog();
    write(screen, new File("target/screen.png"));
    System.out.println("Screen: " + activity.getClass().getSimpleName());
    print(screen);
    if (dialog != null && dialog.isShowing()) {
      write(dialog.getWindow().getDecorView(), new File("target/dialog.png"));
      System.out.println("Dialog:");
      print(dialog.getWindow().getDecorView());
    }
  }

  private static void write(View view, File file) throws Exception {
    // The view must already be laid out: a zero width or height makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality argument 100 does not change the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Wrote " + file.getAbsolutePath());
  }

  private static void print(View view) {
    // An INVISIBLE or GONE view is skipped together with all its children.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Depth first in child order, so texts print in the order the layout holds them.
      for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
    }
  }
}
