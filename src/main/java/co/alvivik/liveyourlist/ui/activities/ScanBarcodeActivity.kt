/*
 * Scans a barcode with the camera and hands the first one found back to the caller as an activity
 * result. Creating the camera first needs the camera permission: if it is already granted, the
 * detector and camera source are built at once. If it is granted later, the screen relaunches
 * itself. The preview surface's callbacks start and stop the camera. The detector's processor sets
 * the result and closes the screen on the first frame that has a barcode. The detector and camera
 * source are kept in fields so that onDestroy can release them.
 */
package co.alvivik.liveyourlist.ui.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.alvivik.liveyourlist.R
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import unnamed.UtilMethods
import java.io.IOException

/**
 * Matched in onRequestPermissionsResult to pick out the answer to this screen's camera request.
 */
private const val CAMERA_PERMISSION_REQUEST_CODE = 100

class ScanBarcodeActivity : AppCompatActivity() {

    lateinit var surfaceView: SurfaceView

    /**
     * Both stay null when the permission was never granted, so the null-safe release calls in
     * onDestroy are skipped.
     */
    private var activeCameraSource: CameraSource? = null
    private var activeDetector: BarcodeDetector? = null

    companion object {
        fun newIntent(context: Context) = Intent(context, ScanBarcodeActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_barcode)

        surfaceView = findViewById(R.id.camera_preview)

        // Without the permission, nothing is set up here; the flow resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        } else {
            cameraSource()
        }
    }

    /**
     * Builds the detector and camera source, then ties the camera to the preview surface's
     * lifecycle. The camera starts when the surface exists and stops when it goes away, and each
     * decoded frame is fed to the processor set below.
     */
    private fun cameraSource() {
        val barcodeDetector = BarcodeDetector.Builder(this).build()
        val cameraSource = CameraSource.Builder(this, barcodeDetector)
                                       .setAutoFocusEnabled(true)
                                       .setRequestedPreviewSize(1600, 1024)
                                       .build()
        activeDetector = barcodeDetector
        activeCameraSource = cameraSource
        surfaceView.holder.addCallback(object: SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                try {
                    // Starting the camera needs a ready surface, which is why it happens in this
                    // callback and not right after build.
                    cameraSource.start(surfaceView.holder)
                } catch (e: IOException) {
                    // A failed start is only logged, and the screen stays open with no preview.
                    UtilMethods.printStackTrace(e)
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                cameraSource.stop()
            }
        })

        barcodeDetector.setProcessor(object: Detector.Processor<Barcode> {
            override fun release() {
            }
            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                val barCodes = detections.detectedItems
                // Frames with no barcode are ignored; when several are found, only the first
                // entry, valueAt(0), is returned.
                if (barCodes.size() > 0) {
                    val intent = Intent().apply {
                        // The Barcode object itself is put into the result, not just its text, so
                        // the caller reads it back as a Parcelable under this key.
                        putExtra("intent_barcode_number", barCodes.valueAt(0))
                    }
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        })
    }

    /**
     * Releases the camera and detector before the superclass teardown, and clears the fields so
     * nothing keeps using them.
     */
    override fun onDestroy() {
        activeCameraSource?.release()
        activeCameraSource = null
        activeDetector?.release()
        activeDetector = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Restart the screen so the camera is set up with the granted permission; its
                // result goes to this screen's caller
                startActivity(newIntent(this).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                finish()
            } else {
                Toast.makeText(this, getString(R.string.item_track_scan_no_permission_text), Toast.LENGTH_LONG).show()
            }
        }
    }
}
