/*
 * Drives the scan screen under Robolectric's camera shadow: setUp gives each test a fresh process
 * and initialised preferences, startScanScreen registers a back camera and grants its permission,
 * cameraOfStartedScreen fires the preview surface callbacks so the camera opens, and
 * printedTextFrame supplies one grey NV21 frame read from a test resource. Detection runs off the
 * test thread, so results are awaited with AppRunner.waitUntil before the started intents and
 * toasts are checked. The permission test builds the screen without granting access, and the last
 * test calls DetectedTextListener on its own.
 */
package com.galrenor.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrenor.dict.activity.ListActivity;
import com.galrenor.dict.activity.MainActivity;
import com.galrenor.dict.activity.OcrCaptureActivity;
import com.galrenor.dict.camera.CameraSource;
import com.galrenor.dict.detectors.DetectedTextListener;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        // Each test needs its own process state, because one test changes the word limit and
        // another leaves the camera permission ungranted.
        AppRunner.freshProcess();
        PrefManager.initialise(RuntimeEnvironment.getApplication());
    }

    /**
     * The device's part: a back camera, its surface, and a preview frame of printed text.
     */
    private static Camera cameraOfStartedScreen(OcrCaptureActivity activity) {
        // The preview layout's first child is taken to be the camera's SurfaceView.
        SurfaceView surfaceView = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        // The camera source opens the camera only once its surface exists, so every registered
        // callback is told the surface was created.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // Both the activity's camera source and its Camera sit in private fields, so they are read
        // by reflection with these exact field names.
        CameraSource cameraSource = ReflectionHelpers.getField(activity, "mCamera");
        return ReflectionHelpers.getField(cameraSource, "camera");
    }

    private static OcrCaptureActivity startScanScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as the back camera before the screen starts, so the camera
        // source finds one to open.
        ShadowCamera.addCameraInfo(0, back);
        // Granting CAMERA first lets setup() open the camera instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(OcrCaptureActivity.class).setup().get();
    }

    private static byte[] printedTextFrame() throws Exception {
        BufferedImage image = ImageIO.read(ScanTest.class.getResourceAsStream("/printed_text.png"));
        int width = image.getWidth();
        int height = image.getHeight();
        // NV21 holds one luma byte per pixel followed by interleaved chroma at a quarter of the
        // resolution, two bytes per 2x2 block; a 640 by 480 frame takes 307200 plus 153600, or
        // 460800, bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // The raster's bytes are copied into the luma plane, which fills it exactly only when the
        // image has one byte per pixel.
        image.getRaster().getDataElements(0, 0, width, height, nv21);
        // A chroma value of 128 is neutral, so the frame is the image in greys.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }

    @Test
    public void scanDetectsWordsAndSeeMeaningListsThem() throws Exception {
        final OcrCaptureActivity activity = startScanScreen();
        Camera camera = cameraOfStartedScreen(activity);

        // Before any frame arrives, the button only shows a toast and starts nothing.
        activity.findViewById(R.id.see_meaning).performClick();
        assertEquals(activity.getString(R.string.no_word_detected_yet), ShadowToast.getTextOfLatestToast());

        Camera.Parameters parameters = camera.getParameters();
        // The shadow camera reports no flash modes unless they are set, so off and torch are
        // declared before the flash button is used.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        ImageView flash = activity.findViewById(R.id.flash_button);
        // Each click flips between torch and off and swaps the button's icon to match.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());

        shadowOf(camera).invokePreviewCallback(printedTextFrame());
        final TextView wordsDetected = activity.findViewById(R.id.words_detected);
        // Detection finishes on another thread, so the count label is polled until it has text.
        AppRunner.waitUntil(() -> wordsDetected.getText().length() > 0);
        assertEquals("6 " + activity.getString(R.string.words_detected), wordsDetected.getText().toString());

        activity.findViewById(R.id.see_meaning).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        // The frame yields six distinct words, handed over in alphabetical order under the extra
        // list.
        assertEquals(Arrays.asList("peculiar", "reader", "scanned", "several", "ubiquitous", "words"),
                list.getStringArrayListExtra("list"));
        // Opening the list also finishes the scan screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wordLimitExceededOpensTheListAndHomeGoesBack() throws Exception {
        // The limit is set before the screen starts, so a frame of six words goes over the limit
        // of 5.
        PrefManager.setWordsLimit(5);
        OcrCaptureActivity activity = startScanScreen();
        shadowOf(cameraOfStartedScreen(activity)).invokePreviewCallback(printedTextFrame());
        // Going over the limit closes the scan screen by itself, with no click.
        AppRunner.waitUntil(() -> activity.isFinishing());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        // The extra exceed set to yes tells ListActivity to warn about the limit, which it does
        // with the toast below once built from this intent.
        assertEquals("yes", list.getStringExtra("exceed"));
        Robolectric.buildActivity(ListActivity.class, list).setup();
        assertEquals("Can't scan more than 5 words. Change settings if want more.", ShadowToast.getTextOfLatestToast());

        // A second scan screen starts with the same camera setup to reach the home button.
        OcrCaptureActivity again = startScanScreen();
        again.findViewById(R.id.back_to_home).performClick();
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The intent back to MainActivity carries parent set to yes.
        assertEquals("yes", home.getStringExtra("parent"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void cameraPermissionIsAskedExplainedAndItsDenialCloses() {
        // setUp left CAMERA ungranted, so starting the screen requests it right away.
        OcrCaptureActivity asked = Robolectric.buildActivity(OcrCaptureActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);

        // With the rationale flag on, the screen explains first and requests nothing until the
        // user acts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        OcrCaptureActivity explained = Robolectric.buildActivity(OcrCaptureActivity.class).setup().get();
        AppRunner.settle();
        TextView rationale = explained.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(explained.getString(R.string.permission_camera_rationale), rationale.getText().toString());
        assertNull(shadowOf(explained).getLastRequestedPermission());
        // The snackbar's action is what sends the permission request.
        explained.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(explained).getLastRequestedPermission().requestedPermissions[0]);

        // Request code 2 is the one the screen handles for the camera; a denial opens a dialog
        // with the no-permission message.
        explained.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denial = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(explained.getString(R.string.no_camera_permission), shadowOf(denial).getMessage().toString());
        denial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button ends the screen, and the finish is awaited rather than read at once.
        AppRunner.waitUntil(explained::isFinishing);
    }

    @Test
    public void detectedTextKeepsNewWordsOfFourLettersInOrder() {
        DetectedTextListener listener = new DetectedTextListener();
        // Words of three letters or fewer (The, ran, and, it's) are dropped, a hyphen before a
        // line break joins pie and ces into pieces, a hyphen inside a line splits wordy-word in
        // two, and the second zebra is not added again.
        listener.addSentence("The zebra ran. Apple pie-\nces, and the zebra again; wordy-word it's!");
        // The kept words come back sorted with case ignored, each with its original case, so Apple
        // follows again.
        assertEquals(Arrays.asList("again", "Apple", "pieces", "word", "wordy", "zebra"), listener.getWordMapping());
    }
}
