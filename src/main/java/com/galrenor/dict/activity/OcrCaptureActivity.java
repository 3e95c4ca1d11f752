package com.galrenor.dict.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.text.TextRecognizer;
import com.galrenor.dict.Constants;
import com.galrenor.dict.OcrDetectorProcessor;
import com.galrenor.dict.OcrGraphic;
import com.galrenor.dict.PrefManager;
import com.galrenor.dict.R;
import com.galrenor.dict.camera.CameraSource;
import com.galrenor.dict.camera.CameraSourcePreview;
import com.galrenor.dict.camera.GraphicOverlay;
import com.galrenor.dict.detectors.DetectedTextListener;
import com.galrenor.dict.helper.Log;

import java.io.IOException;

/**
 * Activity for the Ocr Detecting app.  This app detects text and displays the value with the
 * rear facing camera. During detection overlay graphics are drawn to indicate the position,
 * size, and contents of each TextBlock.
 */
public final class OcrCaptureActivity extends AppCompatActivity implements View.OnClickListener {

    // Intent request code to handle updating play services if needed.
    private static final int RC_HANDLE_GMS = 9001;

    // Permission request codes need to be < 256
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * Null until createCameraSource() runs, which needs the camera permission. It is reset to null
     * if the preview fails to start, so every use must check for null.
     */
    private CameraSource mCamera;

    CameraSourcePreview mPreview;
    GraphicOverlay<OcrGraphic> mGraphicOverlay;

    TextView seeMeaning, wordsDetected;
    AppCompatImageView flashButton;

    BroadcastReceiver mWordsReceiver;

    /**
     * usingFlash must stay in step with the flash icon. parentForced is set when the activity is
     * launched with a "parent" extra, and it stops onBackPressed from starting MainActivity again.
     */
    boolean usingFlash = false, parentForced = false;

    /**
     * Null until the camera source is built, so the "see meaning" click checks it first.
     */
    OcrDetectorProcessor ocrDetectorProcessor;

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ocr_capture);

        flashButton = (AppCompatImageView) findViewById(R.id.flash_button);
        mPreview = (CameraSourcePreview) findViewById(R.id.preview);
        seeMeaning = (TextView) findViewById(R.id.see_meaning);
        wordsDetected = (TextView) findViewById(R.id.words_detected);

        mGraphicOverlay = (GraphicOverlay<OcrGraphic>) findViewById(R.id.graphicOverlay);

        // Any non-null "parent" extra counts; its value is ignored.
        if (getIntent().getStringExtra(Constants.TAG_PARENT)!=null){
            parentForced = true;
        }

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // With the permission already granted, the camera is built now. Otherwise it is built in
        // onRequestPermissionsResult once the user grants it.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            requestCameraPermission();
        }


        findViewById(R.id.flash_button).setOnClickListener(this);
        findViewById(R.id.back_to_home).setOnClickListener(this);

        seeMeaning.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (ocrDetectorProcessor == null)
                    return;

                // With no words mapped yet, show a hint instead of opening an empty list.
                if (ocrDetectorProcessor.getDetectedTextListener().getWordMapping().size()==0){
                    Toast.makeText(OcrCaptureActivity.this, getString(R.string.no_word_detected_yet), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(OcrCaptureActivity.this, ListActivity.class);
                intent.putStringArrayListExtra(Constants.TAG_LIST, ocrDetectorProcessor.getDetectedTextListener().getWordMapping());
                startActivity(intent);
                // Unregister before finishing so "words" broadcasts stop reaching this closing
                // activity.
                LocalBroadcastManager.getInstance(OcrCaptureActivity.this).unregisterReceiver(mWordsReceiver);
                finish();
            }
        });

        mWordsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without an action are ignored.
                if (intent.getAction() == null)
                    return;
                String wordsCount = intent.getStringExtra(Constants.TAG_WORD_COUNT);
                wordsDetected.setText(wordsCount+" "+getString(R.string.words_detected));
                // Initialise PrefManager on demand before reading the word limit.
                if (PrefManager.isEditorNull())
                    PrefManager.initialise(context);
                // "word_count" must be a decimal string, because Integer.valueOf throws on null or
                // non-numeric text. The test is strictly greater: with a limit of 20, the 21st
                // word opens the list with "exceed" set.
                if (Integer.valueOf(wordsCount)>PrefManager.getWordsLimit()){
                    Intent exceedIntent = new Intent(OcrCaptureActivity.this, ListActivity.class);
                    exceedIntent.putStringArrayListExtra(Constants.TAG_LIST, ocrDetectorProcessor.getDetectedTextListener().getWordMapping());
                    exceedIntent.putExtra(Constants.TAG_EXCEED, "yes");
                    startActivity(exceedIntent);
                    LocalBroadcastManager.getInstance(OcrCaptureActivity.this).unregisterReceiver(mWordsReceiver);
                    finish();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mWordsReceiver, new IntentFilter(Constants.TAG_WORDS));
        Toast.makeText(this, getString(R.string.wait_till_words_are_detected), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.flash_button:
                if (mCamera==null)
                    return;
                if (usingFlash){
                    // Toggles between off and torch (continuous light). The icon follows the new
                    // mode.
                    mCamera.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashButton.setImageResource(R.drawable.ic_flash_off);
                }
                else {
                    mCamera.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    flashButton.setImageResource(R.drawable.ic_flash_on);
                }
                // Flip the flag only after the mode and icon have changed, so all three stay
                // consistent.
                usingFlash = !usingFlash;
                break;

            case R.id.back_to_home:
                Intent intent = new Intent(OcrCaptureActivity.this, MainActivity.class);
                // Tells MainActivity it was started from here.
                intent.putExtra(Constants.TAG_PARENT, "yes");
                startActivity(intent);
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mWordsReceiver);
                overridePendingTransition(R.anim.activity_left_to_right, R.anim.activity_right_to_left);
                finish();
                break;
        }
    }

    /**
     * Handles the requesting of the camera permission.  This includes
     * showing a "Snackbar" message of why the permission is needed then
     * sending the request.
     */
    private void requestCameraPermission() {
        Log.d("Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When no rationale is due, request directly. That includes the first request and the case
        // where the user chose not to be asked again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };

        // An indefinite Snackbar stays until OK is tapped, and only then is the permission
        // requested.
        Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    /**
     * Creates the camera.  Note that this uses a higher resolution in comparison
     * to other detection examples to enable the ocr detector to detect small text samples
     * at long distances.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource() {
        Context context = getApplicationContext();

        // A text recognizer is created to find text.  An associated processor instance
        // is set to receive the text recognition results and display graphics for each text block
        // on screen.
        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        // Each new camera source gets a new processor and a new, empty DetectedTextListener.
        ocrDetectorProcessor = new OcrDetectorProcessor(mGraphicOverlay, this, new DetectedTextListener());
        textRecognizer.setProcessor(ocrDetectorProcessor);

        Log.e(String.valueOf(textRecognizer.isOperational()) + " operational ");

        // The camera is still built when the recognizer is not operational. Detection simply
        // yields nothing until the native libraries become available.
        if (!textRecognizer.isOperational()) {
            // isOperational() tells whether the native libraries needed for detection
            // are currently available on the device.
            Log.e(getString(R.string.dependencies_not_yet_available));

            Toast.makeText(context, getString(R.string.dependencies_not_yet_available), Toast.LENGTH_LONG).show();

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Passing a null receiver returns the current sticky broadcast without registering
            // anything, so a non-null result means storage is low now.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.e(getString(R.string.low_storage_error));
            }
        }

        // Creates the camera.  Note that this uses a higher resolution in comparison
        // to other detection examples to enable the text recognizer to detect small pieces of text.
        mCamera = new CameraSource.Builder(getApplicationContext(), textRecognizer)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1280, 1024)
                .setRequestedFps(2.0f)
                .setFlashMode(null)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
                .build();
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing with the camera if mCamera is still null, for example while permission is
        // pending.
        startCameraSource();

        // onCreate has registered the receiver already; dropping that registration first keeps
        // each "words" broadcast to one delivery.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWordsReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mWordsReceiver, new IntentFilter(Constants.TAG_WORDS));
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null) {
            // The preview is stopped on every pause and started again in onResume.
            mPreview.stop();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWordsReceiver);
    }

    /**
     * Releases the resources associated with the camera source, the associated detector, and the
     * rest of the processing pipeline.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            // Releases the camera and detector pipeline held by the preview.
            mPreview.release();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWordsReceiver);
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are passed to the superclass.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d("Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Empty results mean the request was interrupted, and that is treated as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Camera permission granted - initialize the camera source");
            // We have permission, so create the camerasource
            createCameraSource();
            return;
        }

        Log.e("Permission not granted: " +
                "results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Without the camera this screen has nothing to show, so OK closes it.
                finish();
                LocalBroadcastManager.getInstance(OcrCaptureActivity.this).unregisterReceiver(mWordsReceiver);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Camera permission")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    /**
     * Starts or restarts the camera source, if it exists.  If the camera source doesn't exist yet
     * (e.g., because onResume was called before the camera source was created), this will be called
     * again when the camera source is created.
     */
    @SuppressWarnings("MissingPermission")
    private void startCameraSource() throws SecurityException {
        // Check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // If Play Services is missing or outdated, an error dialog is shown, but the camera start
        // is still attempted below.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCamera != null) {
            try {
                // On IOException the camera is released and nulled, so later resumes and flash
                // clicks skip it.
                mPreview.start(mCamera, mGraphicOverlay);
            } catch (IOException e) {
                Log.e("Unable to start camera source.", e);
                mCamera.release();
                mCamera = null;
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() already finishes this activity. MainActivity is started only when
        // the activity was not launched with a "parent" extra.
        if (!parentForced) {
            Intent intent = new Intent(OcrCaptureActivity.this, MainActivity.class);
            intent.putExtra(Constants.TAG_PARENT, "yes");
            startActivity(intent);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWordsReceiver);
            overridePendingTransition(R.anim.activity_left_to_right, R.anim.activity_right_to_left);
        }
    }
}
