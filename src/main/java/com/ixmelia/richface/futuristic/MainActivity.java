package com.ixmelia.richface.futuristic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixmelia.richface.futuristic.fragment.MainFragment;

/**
 * The phone app's start: shows the settings screen.
 */
public class MainActivity extends FragmentActivity {

    /**
     * The watch that the settings are sent to; the data layer carries them to every node.
     */
    public static String mPeerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainFragment())
                    .commit();
        }
    }

    /** Connection resolutions are started with this activity, so their results go to the fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().findFragmentById(android.R.id.content)
                .onActivityResult(requestCode, resultCode, data);
    }
}
