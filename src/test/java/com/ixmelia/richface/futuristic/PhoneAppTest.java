/*
 * Drives MainActivity end to end under Robolectric: settings are preset in preferences, the
 * activity is opened and its views clicked. The test then checks both the stored preferences and
 * the DataMaps that reach a second node. setUp resets the data layer and connects that node before
 * each test, so received holds only configs sent during the test. Opening and clicking idle the
 * main looper, because connecting, sending, toasts and spinner callbacks run as posted work. The
 * last test also starts the watch face engine in this process, to show that a change on the phone
 * alters what the watch draws.
 */
package com.ixmelia.richface.futuristic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.richface.futuristic.common.Constants;
import com.ixmelia.richface.futuristic.common.PreferencesUtil;
import com.ixmelia.richface.futuristic.fragment.MainFragment;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the phone settings app as the launcher does, with a watch on the data layer that records
 * every config that reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled in arrival order by the listener in setUp; only items at PATH_CONFIG_DATA are kept.
     */
    private final List<DataMap> received = new ArrayList<>();
    private GoogleApiClient watch;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        DataLayer.INSTANCE.reset();
        // the watch is another device: a node of its own
        watch = new GoogleApiClient.Builder(new ContextWrapper(context)).addApi(Wearable.API).build();
        watch.connect();
        idle();
        Wearable.DataApi.addListener(watch, new DataApi.DataListener() {
            @Override
            public void onDataChanged(DataEventBuffer dataEvents) {
                for (DataEvent event : dataEvents) {
                    if (event.getDataItem().getUri().getPath().equals(Constants.PATH_CONFIG_DATA)) {
                        received.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
                    }
                }
            }
        });
    }

    private void open() {
        // setup() runs create, start and resume in turn, so the phone's client connects and sends
        // its first config while the activity opens.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        // The same default preferences that PreferencesUtil reads and writes.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private DataMap lastReceived() {
        // Fails with IndexOutOfBoundsException if no config has arrived yet.
        return received.get(received.size() - 1);
    }

    private CheckBox checkBox(int id) {
        return (CheckBox) activity.findViewById(id);
    }

    private int buttonColor(int id) {
        // Casts the background to ColorDrawable, so a button with any other background fails the
        // test with a ClassCastException.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private Spinner spinner() {
        return (Spinner) activity.findViewById(R.id.screenTimeSpinner);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets the send and the toast that it posts finish before the
        // asserts.
        idle();
    }

    @Test
    public void opensWithTheStoredValues() {
        PreferencesUtil.savePrefs(context, Constants.KEY_USE_24H_FORMAT, true);
        PreferencesUtil.savePrefs(context, Constants.KEY_SMOOTH_SECOND, true);
        PreferencesUtil.savePrefs(context, Constants.KEY_BG_COLOR, Color.BLUE);
        PreferencesUtil.savePrefs(context, Constants.KEY_SCREEN_TIME, 15000);
        open();

        assertTrue(checkBox(R.id.use24HourFormat).isChecked());
        assertTrue(checkBox(R.id.smoothSeconds).isChecked());
        // fullAmbient and the text colour were never stored, so the form opens with their
        // defaults.
        assertFalse(checkBox(R.id.fullAmbient).isChecked());
        // 15000 ms is S_15, the third constant, so the spinner opens at position 2.
        assertEquals(2, spinner().getSelectedItemPosition());
        assertEquals(Color.BLUE, buttonColor(R.id.backgroundColor));
        assertEquals(Constants.DEFAULT_TEXT_COLOR_VALUE, buttonColor(R.id.textColor));
    }

    @Test
    public void checkboxClickStoresFlagsAndColoursAndSends() {
        open();
        click(R.id.fullAmbient);

        assertTrue(prefs().getBoolean(Constants.KEY_FULL_AMBIENT, false));
        // One click stores the whole form: the other two flags and both colours are written too,
        // the colours at their defaults.
        assertTrue(prefs().contains(Constants.KEY_USE_24H_FORMAT));
        assertTrue(prefs().contains(Constants.KEY_SMOOTH_SECOND));
        assertEquals(Constants.DEFAULT_BG_COLOR_VALUE, prefs().getInt(Constants.KEY_BG_COLOR, 0));
        assertEquals(Constants.DEFAULT_TEXT_COLOR_VALUE, prefs().getInt(Constants.KEY_TEXT_COLOR, 0));
        assertTrue(lastReceived().getBoolean(Constants.KEY_FULL_AMBIENT));
        assertEquals(context.getString(R.string.data_changes_are_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourPickersOpenAtTheStoredColourAndAcceptStoresRecoloursAndSends() {
        int[] buttons = {R.id.backgroundColor, R.id.textColor};
        String[] keys = {Constants.KEY_BG_COLOR, Constants.KEY_TEXT_COLOR};
        // Each button gets a distinct stored colour, so the colour the picker opens with shows
        // which key it read.
        PreferencesUtil.savePrefs(context, Constants.KEY_BG_COLOR, 0xFF336699);
        PreferencesUtil.savePrefs(context, Constants.KEY_TEXT_COLOR, 0xFFCC8844);
        open();

        for (int i = 0; i < buttons.length; i++) {
            int stored = prefs().getInt(keys[i], 0);
            click(buttons[i]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.color_picker);
            assertEquals(stored, picker.getColor());

            // Cancel must close the dialog without storing anything; the next click opens a new
            // dialog.
            dialog.findViewById(R.id.cancelColorPickerBtn).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(stored, prefs().getInt(keys[i], 0));

            click(buttons[i]);
            dialog = ShadowDialog.getLatestDialog();
            picker = (ColorPicker) dialog.findViewById(R.id.color_picker);
            picker.setColor(Color.YELLOW);
            // The expected value is what the picker reports after setColor, and the preference,
            // the button and the sent map must all match it.
            int chosen = picker.getColor();
            // The count before accepting, so the assert below shows that one accept sends exactly
            // one config.
            int sent = received.size();
            dialog.findViewById(R.id.acceptColorPickerBtn).performClick();
            idle();

            assertFalse(dialog.isShowing());
            assertEquals(chosen, prefs().getInt(keys[i], 0));
            assertEquals(chosen, buttonColor(buttons[i]));
            assertEquals(sent + 1, received.size());
            assertEquals(chosen, lastReceived().getInt(keys[i]));
            assertEquals(context.getString(R.string.data_changes_are_sent), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void screenTimeChoiceStoresAndSendsButTheLoadedSelectionDoesNeither() {
        PreferencesUtil.savePrefs(context, Constants.KEY_SCREEN_TIME, 15000);
        open();
        // Restoring position 2 while the activity opens neither stores nor sends; the only config
        // so far came from connecting.
        assertEquals("only the config sent on connect", 1, received.size());

        spinner().setSelection(3);
        // Idling lets the selection callback and the send that it starts run before the asserts.
        idle();
        // Position 3 is S_30, so 30000 ms is stored and sent.
        assertEquals(30000, prefs().getInt(Constants.KEY_SCREEN_TIME, 0));
        assertEquals(2, received.size());
        assertEquals(30000, lastReceived().getInt(Constants.KEY_SCREEN_TIME));
    }

    private static boolean clickOnText(View view, String text) {
        // Searches the view tree depth first for the first Button whose text matches exactly, and
        // returns what performClick returns; it returns false if no such button exists.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickOnText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void resetAsksThenStoresSendsAndReloadsTheDefaults() {
        PreferencesUtil.savePrefs(context, Constants.KEY_USE_24H_FORMAT, true);
        PreferencesUtil.savePrefs(context, Constants.KEY_BG_COLOR, Color.BLUE);
        PreferencesUtil.savePrefs(context, Constants.KEY_SCREEN_TIME, 30000);
        open();

        click(R.id.resetConfigBtn);
        // Cancelling changes nothing: the stored values stay, and no config beyond the one from
        // connecting is sent.
        assertTrue(clickOnText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel"));
        idle();
        assertTrue(checkBox(R.id.use24HourFormat).isChecked());
        assertEquals(Color.BLUE, prefs().getInt(Constants.KEY_BG_COLOR, 0));
        assertEquals(1, received.size());

        click(R.id.resetConfigBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.reset_to_default_options_label), shadowOf(dialog).getTitle());
        assertTrue(clickOnText(dialog.getWindow().getDecorView(), "Accept"));
        idle();
        // Accepting writes the defaults: 24-hour format off, the default background and 5000 ms
        // screen time. The form then reloads at spinner position 0 and one more config is sent.
        assertFalse(prefs().getBoolean(Constants.KEY_USE_24H_FORMAT, true));
        assertEquals(Constants.DEFAULT_BG_COLOR_VALUE, prefs().getInt(Constants.KEY_BG_COLOR, 0));
        assertEquals(5000, prefs().getInt(Constants.KEY_SCREEN_TIME, 0));
        assertFalse(checkBox(R.id.use24HourFormat).isChecked());
        assertEquals(Constants.DEFAULT_BG_COLOR_VALUE, buttonColor(R.id.backgroundColor));
        assertEquals(0, spinner().getSelectedItemPosition());
        assertEquals(2, received.size());
        assertEquals(Constants.DEFAULT_BG_COLOR_VALUE, lastReceived().getInt(Constants.KEY_BG_COLOR));
    }

    @Test
    public void linkButtonsOpenTheirAddresses() {
        open();
        // Button ids are paired by index with the expected addresses.
        int[] buttons = {R.id.rateUsBtn, R.id.button, R.id.button2};
        String[] addresses = {
                "https://play.google.com/store/apps/details?id=com.ixmelia.richface.futuristic",
                "https://play.google.com/store/apps/developer?id=ExampleDeveloper",
                "https://plus.google.com/communities/100000000000000000000"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            // getNextStartedActivity takes started intents in order, so each click's intent is
            // read before the next click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(addresses[i], started.getDataString());
        }
    }

    private List<String> connectedNodeNames() {
        List<String> names = new ArrayList<>();
        // await blocks until the node list is ready; the phone's node appears under the display
        // name MainActivity.
        for (Node node : Wearable.NodeApi.getConnectedNodes(watch).await().getNodes()) {
            names.add(node.getDisplayName());
        }
        return names;
    }

    @Test
    public void connectsOnStartSendsWithBatteryLevelAndDisconnectsOnStop() {
        open();
        assertTrue(connectedNodeNames().contains("MainActivity"));
        // No battery broadcast was sent in this test, so the provider reports -1.
        assertEquals("no battery level known", -1, lastReceived().getInt(Constants.KEY_PHONE_BATTERY_LEVEL));

        controller.stop();
        assertFalse(connectedNodeNames().contains("MainActivity"));

        // Sent while the activity is stopped, so only the config sent on the next start can carry
        // it: 110 × 100 / 200 = 55.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 110).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // Starting again reconnects the client and sends a second config with the new level.
        controller.start();
        idle();
        assertTrue(connectedNodeNames().contains("MainActivity"));
        assertEquals(2, received.size());
        assertEquals(55, lastReceived().getInt(Constants.KEY_PHONE_BATTERY_LEVEL));
    }

    @Test
    public void connectionFailureStartsItsResolutionOrIsLogged() {
        open();
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // A result without a resolution is only logged, and no intent sender is started.
        fragment.onConnectionFailed(new ConnectionResult(1, null));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainFragment")) {
            logged |= item.msg.equals("Connection to Google API client has failed");
        }
        assertTrue(logged);
        assertEquals(null, shadowOf(activity).getLastIntentSenderRequest());

        PendingIntent resolution = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // With a PendingIntent the result has a resolution, and the fragment starts it for a
        // result with request code 1000.
        fragment.onConnectionFailed(new ConnectionResult(4, resolution));
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals(1000, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // the resolution's result reaches the activity; the client is handled on stop and start again
        shadowOf(activity).callOnActivityResult(1000, android.app.Activity.RESULT_OK, null);
        controller.stop();
        assertFalse(connectedNodeNames().contains("MainActivity"));
        controller.start();
        idle();
        assertTrue(connectedNodeNames().contains("MainActivity"));
    }

    @Test
    public void settingChangedOnThePhoneChangesWhatTheWatchDraws() {
        open();
        // The engine is created and made visible before the phone sends, so it is already running
        // when the config arrives.
        CanvasWatchFaceService.Engine engine = Robolectric.buildService(DigitalFuturisticRichFaceService.class)
                .create().get().onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        idle();

        // Stored directly, without a send; the colour reaches the watch only because the checkbox
        // click below sends the whole stored config.
        PreferencesUtil.savePrefs(context, Constants.KEY_TEXT_COLOR, Color.MAGENTA);
        click(R.id.use24HourFormat);

        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        engine.onDraw(canvas, new Rect(0, 0, 320, 320));
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The asserts expect the first circle in the text colour, and no AM or PM text once the
        // 24-hour format is on.
        assertEquals(Color.MAGENTA, drawn.getDrawnCircle(0).paint.getColor());
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            String text = drawn.getDrawnTextEvent(i).text;
            assertFalse(text.equals("AM") || text.equals("PM"));
        }
    }
}
