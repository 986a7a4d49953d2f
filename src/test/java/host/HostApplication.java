package host;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.alveria.app.PingIdApplication;

/**
 * The app's Application as Robolectric (the host here) boots it, with the one step of Android's
 * start that Robolectric leaves out: the manifest's content providers are created before
 * Application.onCreate (Firebase's init provider among them), and the device's keystore
 * ({@link HostKeyStore}) is there.
 */
public class HostApplication extends PingIdApplication {

    @Override
    public void onCreate() {
        // The PingOne SDK's server is not reachable here and has no stand-in: its override setting
        // points it at a closed port on this machine, so its calls fail at once and nothing leaves.
        getSharedPreferences("InternalPrefs", MODE_PRIVATE).edit()
                .putString("LOCAL_URL", "https://127.0.0.1:1").commit();
        HostKeyStore.install();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                for (ProviderInfo info : providers) {
                    ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                    provider.attachInfo(this, info);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Cannot create the manifest's content providers", e);
        }
        super.onCreate();
    }
}
