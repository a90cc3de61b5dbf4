/*
 * Collects permission names through a fluent builder and checks that each one is declared in the
 * manifest. It then sorts them into three lists: granted, denied and still to ask. The
 * install-packages permission never goes to the ask list. It counts as granted below Android O or
 * when canRequestPackageInstalls is true, and as denied otherwise. When nothing needs asking, the
 * callback fires at once. Otherwise a retained RequestFragment carries the three lists and the
 * callback, asks the system, and on the answer appends each asked permission before calling
 * result, which alone chooses onGranted or onDenied.
 */
package app.sdk.core.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.fentalix.mobiadsdk.util.permissions.ManifestRegisterException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请: PermissionHelper.with(activity).permission(Permission.STORAGE).request(callback).
 * Runtime permissions are asked through a headless Fragment added to the activity; the install
 * permission is only checked, since it can be turned on only in the settings.
 */
public class PermissionHelper {

    /**
     * Passed to requestPermissions by RequestFragment.
     */
    public static final int REQUEST_CODE = 1024;

    public Activity activity;
    /**
     * Grows across permission() calls and keeps duplicates, so a name added twice is checked and
     * reported twice.
     */
    public List<String> permissions = new ArrayList<String>();

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    /**
     * Takes several groups at once: permission(Permission.STORAGE, Permission.installPermission)
     * adds three names in that order.
     */
    public PermissionHelper permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    /**
     * Calls back once: onGranted(all, true) when every permission is granted, otherwise
     * onDenied with the denied ones.
     *
     * @throws ManifestRegisterException when a permission is not declared in the manifest
     */
    public void request(PermissionCallback callback) {
        // Runs first, so an undeclared permission throws before any check is made or any callback
        // fires.
        checkManifest();
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        List<String> ask = new ArrayList<String>();
        for (String permission : permissions) {
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls()) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            } else if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                ask.add(permission);
            }
        }
        // Here denied can hold only the install permission. When denied is empty, result calls
        // onGranted and ignores the flag. For example, storage already granted and installs
        // allowed give onGranted with all three names.
        if (ask.isEmpty()) {
            // 安装权限只能到设置页开启，所以按"不再询问"处理
            result(callback, granted, denied, true);
            return;
        }
        // The lists and the callback go into public fields before the fragment is added, because
        // its onCreate reads ask right away. commitAllowingStateLoss lets the add go through even
        // after the activity has saved its state.
        RequestFragment fragment = new RequestFragment();
        fragment.ask = ask;
        fragment.granted = granted;
        fragment.denied = denied;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * Throws ManifestRegisterException(null) when requestedPermissions is null, as for a manifest
     * that declares no permissions. A NameNotFoundException is only printed and ends in that same
     * throw.
     */
    public void checkManifest() {
        String[] requested = null;
        try {
            requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (requested == null) {
            throw new ManifestRegisterException(null);
        }
        List<String> declared = Arrays.asList(requested);
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
    }

    public static boolean isGranted(Activity activity, String permission) {
        // 6.0 以下安装时即已授予
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Any denial wins: onDenied gets only the denied names. allGranted is always true because
     * onGranted is reached only when denied is empty.
     */
    public static void result(PermissionCallback callback, List<String> granted, List<String> denied, boolean doNotAskAgain) {
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
        } else {
            callback.onDenied(denied, doNotAskAgain);
        }
    }

    /**
     * 跳转到应用详情设置页
     */
    public static void openSettings(Activity activity) {
        // The package: URI opens this app's own details page rather than a general settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 跳转到"安装未知应用"设置页
     */
    public static void openInstallSettings(Activity activity) {
        // Opens the per-app "install unknown apps" page, the only place where the install
        // permission can be switched on.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Headless fragment that asks for the runtime permissions and removes itself on the result.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Filled by request() before the fragment is attached. granted and denied already hold the
         * install-permission outcome, and onRequestPermissionsResult appends to them.
         */
        public List<String> ask;
        public List<String> granted;
        public List<String> denied;
        public PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across a configuration change, so the request is not made again without its callback.
            setRetainInstance(true);
            // The request goes out when the fragment is created, so adding the fragment is what
            // raises the system dialog.
            requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Starts true when an install permission was already denied, since that permission can
            // be turned on only in settings.
            boolean doNotAskAgain = !denied.isEmpty();
            for (String permission : ask) {
                // Each asked permission is checked again rather than read from grantResults, so
                // the live state decides. A denied permission with no rationale to show is taken
                // as do-not-ask-again.
                if (isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        doNotAskAgain = true;
                    }
                }
            }
            // The fragment removes itself before it reports, so it does not stay in the activity
            // after its single answer.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result(callback, granted, denied, doNotAskAgain);
        }
    }
}
