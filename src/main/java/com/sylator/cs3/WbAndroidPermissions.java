/*
 * Checks and requests Android runtime permissions on behalf of Unity, replying with
 * PERMISSION_GRANTED or PERMISSION_DENIED through UnityPlayer.UnitySendMessage. Below API 23, and
 * when the permission is already held, requestPermission replies at once. Otherwise it adds a
 * headless PermissionRequestFragment, which asks the system in onStart, receives the answer in
 * onRequestPermissionsResult, relays it to Unity and removes itself. openSettings instead opens
 * the app's system details page.
 */
package com.sylator.cs3;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class WbAndroidPermissions {

    private static final String PERMISSION_GRANTED = "PERMISSION_GRANTED";
    private static final String PERMISSION_DENIED = "PERMISSION_DENIED";
    static Fragment request;

    static final int REQUEST_PERMISSION_SETTING = 1;

    /**
     * Before API 23, permissions are granted at install time, so true is returned without a check.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls straight into Activity.shouldShowRequestPermissionRationale, which exists from API 23
     * on, with no version check of its own.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The result comes back to the activity's onActivityResult with request code 1.
        activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

    public static void requestPermission(final Activity activity, final String permission, final int requestCode, final String unityObject, final String unityMethodName) {
        Log.i("[WbAndroidPermissions]", "grantPermission " + permission);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i("[WbAndroidPermissions]", "Build.VERSION.SDK_INT < 23 (" + Build.VERSION.SDK_INT + ")");
            UnityPlayer.UnitySendMessage(unityObject, unityMethodName, PERMISSION_GRANTED);
            return;
        }

        // Any exception from the check or the fragment transaction is logged and reported as
        // PERMISSION_DENIED, so a failure here still yields a reply.
        try {
            if (activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                Log.i("[WbAndroidPermissions]", "Already granted");
                UnityPlayer.UnitySendMessage(unityObject, unityMethodName, PERMISSION_GRANTED);
                return;
            }

            FragmentManager fragmentManager = activity.getFragmentManager();
            PermissionRequestFragment request = new PermissionRequestFragment(requestCode, permission, fragmentManager, unityObject, unityMethodName);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Container id 0 adds the fragment without a view; it exists only to receive the
            // permission callback.
            transaction.add(0, request);
            // commit is asynchronous; the request itself starts later, in the fragment's onStart.
            transaction.commit();
        } catch (Exception e) {
            Log.w("[WbAndroidPermissions]", String.format("Unable to request permission: %s", e.getMessage()));
            UnityPlayer.UnitySendMessage(unityObject, unityMethodName, PERMISSION_DENIED);
        }
    }

    /**
     * Holds the callback target until the result arrives, then removes itself. The values are kept
     * in the arguments too, so the framework can recreate this fragment after process death.
     */
    public static class PermissionRequestFragment extends Fragment {
      int requestCode;
      String permission;
      FragmentManager fragmentManager;
      String unityObject;
      String unityMethod;

      /**
       * fragmentManager is not stored in the arguments; onCreate replaces it with
       * getFragmentManager().
       */
      public PermissionRequestFragment(int requestCode, String permission, FragmentManager fragmentManager, String unityObject, String unityMethod) {
          this.requestCode = requestCode;
          this.permission = permission;
          this.fragmentManager = fragmentManager;
          this.unityObject = unityObject;
          this.unityMethod = unityMethod;
          Bundle args = new Bundle();
          args.putInt("requestCode", requestCode);
          args.putString("permission", permission);
          args.putString("unityObject", unityObject);
          args.putString("unityMethod", unityMethod);
          setArguments(args);
      }

      /**
       * Used when the framework recreates the fragment; onCreate then fills the fields from the
       * arguments.
       */
      public PermissionRequestFragment() {
      }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            this.requestCode = args.getInt("requestCode");
            this.permission = args.getString("permission");
            this.fragmentManager = getFragmentManager();
            this.unityObject = args.getString("unityObject");
            this.unityMethod = args.getString("unityMethod");
        }


        @Override
        public void onStart() {
            super.onStart();
            requestPermissions(new String[] { this.permission }, this.requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
          Log.i("[WbAndroidPermissions]", "onRequestPermissionsResult");

          // A mismatched code returns without replying to Unity or removing the fragment.
          if (requestCode != this.requestCode) {
              Log.i("[WbAndroidPermissions]", "Wrong permission request code: Expected: " + this.requestCode + ". Found: " + requestCode);
              return;
          }

            // Only the first result is read, since exactly one permission is requested; an empty
            // array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
              Log.i("[WbAndroidPermissions]", "PERMISSION_GRANTED");
                UnityPlayer.UnitySendMessage(unityObject, unityMethod, PERMISSION_GRANTED);
            } else {
                Log.i("[WbAndroidPermissions]", "PERMISSION_DENIED");
                UnityPlayer.UnitySendMessage(unityObject, unityMethod, PERMISSION_DENIED);
            }

            // Removal happens after the reply is sent, on both the granted and the denied path.
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
      }
}
