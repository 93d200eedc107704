// Stand-in for the push-messaging SDK's Unity activity, which no registry serves: a plain Activity.
package com.google.firebase;

import android.app.Activity;

public class MessagingUnityPlayerActivity extends Activity {
}
