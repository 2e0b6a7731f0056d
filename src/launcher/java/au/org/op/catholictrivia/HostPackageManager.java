package au.org.op.catholictrivia;

import android.app.ApplicationPackageManager;
import android.os.IRemoteCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host glue, not app code: on SDK 35 a ShareActionProvider registers a package monitor, which a
 * device's package manager takes and Robolectric's does not. This lets it register with nothing
 * to watch. robolectric.properties installs it for the start and the tests.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {

  @Implementation(minSdk = 34)
  protected void registerPackageMonitorCallback(IRemoteCallback callback, int userId) {
  }

  @Implementation(minSdk = 34)
  protected void unregisterPackageMonitorCallback(IRemoteCallback callback) {
  }
}
