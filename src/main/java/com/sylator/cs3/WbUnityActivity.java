/*
 * A Unity player activity that tracks whether it is in the foreground and forwards the data URI of
 * each new intent to Unity. The static resumed flag is set in onResume and cleared in onPause and
 * onStop, so other code can read it without an activity reference.
 */
package com.sylator.cs3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class WbUnityActivity extends MessagingUnityPlayerActivity
{

    private String intentData;
    public static boolean resumed = false;

    @Override
    public void onResume() {
        WbUnityActivity.resumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        WbUnityActivity.resumed = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        WbUnityActivity.resumed = false;
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("WbUnityActivity", "On Create called on WbUnityActivity");
        super.onCreate(savedInstanceState);
    }
    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads the intent passed in, so calling it before setIntent is fine; only
        // intents delivered to a running instance are forwarded, not the launch intent.
        handleIntent(intent);
        setIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            this.intentData = "";
        } else {
            this.intentData = data.toString();
        }
        // Forward the intent's URI (or an empty string) to Unity
        UnityPlayer.UnitySendMessage("Administration", "OnNativeMessage", this.intentData);
    }

}
