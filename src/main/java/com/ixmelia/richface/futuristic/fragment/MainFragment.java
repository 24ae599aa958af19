/*
 * Phone-side settings screen for the watch face. It loads stored preferences into checkboxes, two
 * color buttons and a screen-time spinner. Each change is saved through PreferencesUtil and then
 * followed by a push of the whole configuration DataMap from ConfigDataProvider to the peer
 * MainActivity.mPeerId under PATH_CONFIG_DATA, over a Wearable GoogleApiClient. The client is
 * built in onCreate, connected in onStart and disconnected in onStop, except while a
 * connection-error resolution is in progress; each successful connection pushes the configuration
 * again. Three further buttons only open web links.
 */
package com.ixmelia.richface.futuristic.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.ixmelia.richface.futuristic.ConfigDataProvider;
import com.ixmelia.richface.futuristic.DataManager;
import com.ixmelia.richface.futuristic.MainActivity;
import com.ixmelia.richface.futuristic.R;
import com.ixmelia.richface.futuristic.common.Constants;
import com.ixmelia.richface.futuristic.common.PreferencesUtil;
import com.ixmelia.richface.futuristic.weather.model.ScreenTimeType;

/**
 * The fragment itself is the click listener shared by the three checkboxes, so a single handler
 * saves all their states together.
 */
public class MainFragment extends Fragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Besides its selection, the spinner keeps the last saved position as a tag under R.id.stPos;
     * spinnerDataAction compares against it to skip events that change nothing.
     */
    private Spinner screenTimesSpinner;

    private static final String TAG = "MainFragment";

    private ButtonRectangle rateUsBtn;

    private CheckBox use24HourFormat;

    private ButtonRectangle viewOurWatchesBtn;

    private ButtonRectangle viewOurCommunityBtn;

    /** Layout reference to BG color */
    private ButtonRectangle backgroundColorBtn;

    /** Layout reference to text color */
    private ButtonRectangle textColorBtn;

    /** Layout reference to smooth seconds */
    private CheckBox smoothSeconds;

    /** Layout reference to full ambient */
    private CheckBox fullAmbient;

    private ButtonRectangle resetConfigBtn;

    /**
     * Request code passed with the activity to startResolutionForResult; the activity hands the
     * result on to onActivityResult here.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1000;

    /**
     * True while a resolution activity is showing; connect and disconnect in onStart and onStop
     * are skipped then, and onConnectionFailed ignores further failures until it is cleared.
     */
    private boolean mResolvingError = false;

    /**
     * Built in onCreate, which runs before onStart, so the client exists by the time onStart
     * connects it.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup,
            @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.fragment_main, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rateUsBtn = (ButtonRectangle) view.findViewById(R.id.rateUsBtn);
        rateUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of these link buttons only fires an ACTION_VIEW intent for a fixed web
                // address.
                startActivity(
                        new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixmelia.richface.futuristic")));

            }
        });
        viewOurWatchesBtn = (ButtonRectangle) view.findViewById(R.id.button);
        viewOurWatchesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(
                        new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));

            }
        });

        viewOurCommunityBtn = (ButtonRectangle) view.findViewById(R.id.button2);
        viewOurCommunityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(
                        new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("https://plus.google.com/communities/100000000000000000000")));

            }
        });

        backgroundColorBtn = (ButtonRectangle) view.findViewById(R.id.backgroundColor);
        backgroundColorBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens on the stored color, or on the default when none has been saved
                // yet.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                int backgroundColor = sp.getInt(Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE);
                showBackgroundColorPickerDialog(backgroundColor);
            }
        });

        textColorBtn = (ButtonRectangle) view.findViewById(R.id.textColor);
        textColorBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                int textColor = sp.getInt(Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE);
                showTextColorPickerDialog(textColor);
            }
        });

        smoothSeconds = (CheckBox) view.findViewById(R.id.smoothSeconds);
        // The three checkboxes share this fragment's onClick, which saves the state of all of
        // them, not just the one clicked.
        smoothSeconds.setOnClickListener(this);

        fullAmbient = (CheckBox) view.findViewById(R.id.fullAmbient);
        fullAmbient.setOnClickListener(this);

        use24HourFormat = (CheckBox) view.findViewById(R.id.use24HourFormat);
        use24HourFormat.setOnClickListener(this);

        resetConfigBtn = (ButtonRectangle) view.findViewById(R.id.resetConfigBtn);
        resetConfigBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showResetDataDialog();
            }
        });


        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.placeHolderOptions, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        final ArrayAdapter<CharSequence> adapterScreenSeconds = ArrayAdapter.createFromResource(getActivity(),
                R.array.screenTimes, R.layout.spinner_item);
        adapterScreenSeconds.setDropDownViewResource(R.layout.spinner_dropdown_item);

        screenTimesSpinner = (Spinner) view.findViewById(R.id.screenTimeSpinner);
        screenTimesSpinner.setAdapter(adapterScreenSeconds);

        // loadPrefs runs before the listener is attached. It sets the tag to the loaded position,
        // so the selection event the spinner reports once it is set up matches the tag and
        // triggers no save or send.
        loadPrefs();

        setUpSpinnerListener(R.id.screenTimeSpinner, Constants.KEY_SCREEN_TIME, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers itself as both the connection and the failure callback, which
        // drives the connect, resolve and send flow below.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

    }

    private void showResetDataDialog() {

        // On accept, the preferences are reset and sent first, and only then does loadPrefs
        // refresh the views from the new stored values; cancel just logs.
        final com.gc.materialdesign.widgets.Dialog dialog = new com.gc.materialdesign.widgets.Dialog(
                getActivity(), getResources().getString(R.string.reset_to_default_options_label), getResources()
                .getString(R.string.reset_to_default_options));
        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetAllConfigDataAndUI();
                loadPrefs();

            }
        });
        dialog.setOnCancelButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "Reset canceled");

            }
        });
        dialog.addCancelButton("Cancel");
        dialog.show();
    }

    private void showBackgroundColorPickerDialog(int backgroundColor) {
        final android.app.Dialog dialog = new android.app.Dialog(getActivity());
        dialog.setContentView(R.layout.color_picker);
        dialog.setTitle(getString(R.string.background_color_picker));

        final ColorPicker colorPicker = (ColorPicker) dialog
                .findViewById(R.id.color_picker);
        final ButtonFlat acceptButton = (ButtonFlat) dialog
                .findViewById(R.id.acceptColorPickerBtn);
        ButtonFlat cancelButton = (ButtonFlat) dialog
                .findViewById(R.id.cancelColorPickerBtn);
        SVBar svBar = (SVBar) dialog.findViewById(R.id.svbar);
        SaturationBar saturationBar = (SaturationBar) dialog
                .findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) dialog.findViewById(R.id.valuebar);

        // The three bars are attached to the picker so that dragging any of them changes its
        // color; setColor then sets the starting value.
        colorPicker.addSVBar(svBar);
        colorPicker.addSaturationBar(saturationBar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setColor(backgroundColor);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept saves the chosen color, tints the button to show it, and pushes the new
                // config before closing the dialog.
                int colorId = colorPicker.getColor();
                PreferencesUtil.savePrefs(MainFragment.this.getActivity(), Constants.KEY_BG_COLOR, colorId);
                backgroundColorBtn.setBackgroundColor(colorId);

                sendConfigData();
                dialog.dismiss();

                Toast.makeText(getActivity(), R.string.data_changes_are_sent,
                        Toast.LENGTH_SHORT).show();

            }
        });

        TextView cancelTextView = cancelButton.getTextView();
        // The cancel label is set to black explicitly on the flat button.
        cancelTextView.setTextColor(Color.BLACK);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same flow as the background picker, but it reads and writes KEY_TEXT_COLOR and tints the
     * text color button.
     */
    private void showTextColorPickerDialog(int textColor) {
        final android.app.Dialog dialog = new android.app.Dialog(getActivity());
        dialog.setContentView(R.layout.color_picker);
        dialog.setTitle(getString(R.string.text_color_picker));

        final ColorPicker colorPicker = (ColorPicker) dialog
                .findViewById(R.id.color_picker);
        final ButtonFlat acceptButton = (ButtonFlat) dialog
                .findViewById(R.id.acceptColorPickerBtn);
        ButtonFlat cancelButton = (ButtonFlat) dialog
                .findViewById(R.id.cancelColorPickerBtn);
        SVBar svBar = (SVBar) dialog.findViewById(R.id.svbar);
        SaturationBar saturationBar = (SaturationBar) dialog
                .findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) dialog.findViewById(R.id.valuebar);

        colorPicker.addSVBar(svBar);
        colorPicker.addSaturationBar(saturationBar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setColor(textColor);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int colorId = colorPicker.getColor();
                PreferencesUtil.savePrefs(MainFragment.this.getActivity(), Constants.KEY_TEXT_COLOR, colorId);
                textColorBtn.setBackgroundColor(colorId);

                sendConfigData();
                dialog.dismiss();

                Toast.makeText(getActivity(), R.string.data_changes_are_sent,
                        Toast.LENGTH_SHORT).show();

            }
        });

        TextView cancelTextView = cancelButton.getTextView();
        cancelTextView.setTextColor(Color.BLACK);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void resetAllConfigDataAndUI() {

        // Writes the same defaults that loadPrefs falls back to (screen time of S_5, all flags
        // off, default colors), then sends the config once. No views are touched here; the caller
        // reloads them.
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_SCREEN_TIME, ScreenTimeType.S_5.getScreenTime());
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_USE_24H_FORMAT, false);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_SMOOTH_SECOND, false);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_FULL_AMBIENT, false);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE);

        sendConfigData();
    }

    private void loadPrefs() {
        // Every default here equals a value written by resetAllConfigDataAndUI, so a
        // never-configured install shows the same state as one that was just reset.
        int screenTime = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_SCREEN_TIME, ScreenTimeType.S_5.getScreenTime());
        int backgroundColor = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE);
        int textColor = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE);

        boolean use24hFormat = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_USE_24H_FORMAT, false);
        boolean sSeconds = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_SMOOTH_SECOND, false);
        boolean fAmbient = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_FULL_AMBIENT, false);

        // The tag is set before setSelection, so the resulting selection event compares equal and
        // is ignored.
        screenTimesSpinner.setTag(R.id.stPos, ScreenTimeType.getTypePositionByTime(screenTime));
        screenTimesSpinner.setSelection(ScreenTimeType.getTypePositionByTime(screenTime));
        use24HourFormat.setChecked(use24hFormat);
        smoothSeconds.setChecked(sSeconds);
        fullAmbient.setChecked(fAmbient);
        backgroundColorBtn.setBackgroundColor(backgroundColor);
        textColorBtn.setBackgroundColor(textColor);
    }

    @Override
    public void onClick(View v) {
        // All three checkbox states are saved whichever one was clicked. The two colors are
        // written back with their current values, which stores the defaults explicitly when
        // nothing was saved before.
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_USE_24H_FORMAT, use24HourFormat.isChecked());
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_SMOOTH_SECOND, smoothSeconds.isChecked());
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_FULL_AMBIENT, fullAmbient.isChecked());
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_BG_COLOR,
                PreferencesUtil.getPrefs(getActivity(), Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE));
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_TEXT_COLOR,
                PreferencesUtil.getPrefs(getActivity(), Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE));

        sendConfigData();

        Toast.makeText(getActivity(), R.string.data_changes_are_sent,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // While a resolution is in progress the client is left alone; onActivityResult reconnects
        // once the user returns.
        if (!mResolvingError) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Skipped during resolution for the same reason, so leaving for the resolution activity
        // does not tear down the pending attempt.
        if (!mResolvingError) {
            mGoogleApiClient.disconnect();
        }



        super.onStop();
    }

    @Override
    public void onResume() {


        super.onResume();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Clearing the flag and sending here means the peer gets the current config on every
        // successful (re)connection, including after a resolution.
        Log.d(TAG, "Google API Client was connected");
        mResolvingError = false;
        sendConfigData();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }



    @Override
    public void onConnectionFailed(ConnectionResult result) {

        if (!mResolvingError) {


            // With a resolution, the flag is set before the activity starts so that onStop does
            // not disconnect. If the intent cannot be sent, the client simply tries to connect
            // again. Without a resolution the failure is only logged.
            if (result.hasResolution()) {
                try {
                    mResolvingError = true;
                    result.startResolutionForResult(getActivity(), REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    mGoogleApiClient.connect();
                }
            } else {
                Log.e(TAG, "Connection to Google API client has failed");
                mResolvingError = false;

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code used in onConnectionFailed is handled; the client reconnects only
        // when the user completed the resolution with RESULT_OK.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            if (resultCode == android.app.Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            }
        }
    }

    private void sendConfigData() {
        Log.d(TAG, "Sync data");
        // Here we should send data about config


        DataMap config = ConfigDataProvider.getInstance().getDataMap(
                getActivity(), new DataMap());

        // The full DataMap is sent each time, not just the changed key, so the receiving side
        // always gets a complete configuration.
        DataManager.getInstance().sendMessageDataMap(mGoogleApiClient,
                MainActivity.mPeerId, config, Constants.PATH_CONFIG_DATA
        );
    }

    private void displayNoConnectedDeviceDialog() {

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                getActivity());
        String messageText = getResources().getString(
                R.string.title_no_device_connected);
        String okText = getResources()
                .getString(R.string.ok_no_device_connected);

        // setCancelable(false) keeps back presses and outside taps from closing the alert; only
        // the OK button, whose handler does nothing, dismisses it.
        builder.setMessage(messageText).setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        // do nothing
                    }
                });

        final android.app.AlertDialog alert = builder.create();

        alert.show();
    }

    private void setUpSpinnerListener(int viewId, final String configKey, View view) {
        // Looks up the spinner in the given view and forwards each selected position, together
        // with the key, to spinnerDataAction; onNothingSelected is a no-op.
        Spinner spinner = (Spinner) view.findViewById(viewId);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    final AdapterView<?> parent,
                    final View view,
                    final int pos,
                    final long id) {

                spinnerDataAction(pos, configKey);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
    }

    private void spinnerDataAction(final Integer position, final String configKey) {
        // The position is mapped to ScreenTimeType by enum ordinal, so the order of
        // R.array.screenTimes must match the enum's declaration order. For example, if the tag
        // holds 2 and the user picks 3, values()[3] is saved, the tag becomes 3 and the config is
        // sent; picking 3 again does nothing.
        if (Constants.KEY_SCREEN_TIME.equals(configKey) && screenTimesSpinner.getTag(R.id.stPos) != position) {
            ScreenTimeType screenTimeType = ScreenTimeType.values()[position];
            PreferencesUtil.savePrefs(getActivity(), Constants.KEY_SCREEN_TIME, screenTimeType.getScreenTime());
            screenTimesSpinner.setTag(R.id.stPos, position);
            sendConfigData();
        }
    }
}
