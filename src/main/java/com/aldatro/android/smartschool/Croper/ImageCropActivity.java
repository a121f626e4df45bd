package com.aldatro.android.smartschool.Croper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.management.ActivitySetup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Square crop of a picture. The "ACTION" extra is the path of the picture; the square frame shows
 * its centre square, which Done writes as a new JPEG in the cache folder and returns as the "path"
 * extra with RESULT_OK. Cancel, or back, returns RESULT_CANCELED. The picture is turned upright
 * from its EXIF orientation first, so the new file needs no rotation.
 */
public class ImageCropActivity extends AppCompatActivity implements ActivitySetup {

    /**
     * Pictures are decoded at half size, again and again, while the longer side stays at least
     * this many pixels.
     */
    private static final int MAX_SIDE = 1024;

    ImageView imgcrop;
    Button btncancel, btndone;
    String image_path;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        imgcrop = (ImageView) findViewById(R.id.imgcrop);
        btncancel = (Button) findViewById(R.id.btncancel);
        btndone = (Button) findViewById(R.id.btndone);
    }

    @Override
    public void setUpActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Crop");
        }
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // A missing extra gives null, which loadBitmap turns into the cancelled result below.
        image_path = getIntent().getStringExtra("ACTION");
        bitmap = loadBitmap(image_path);
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "Unable to open the picture.", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The frame is square and centre-cropped, so it shows exactly the part that is kept.
        imgcrop.setImageBitmap(bitmap);

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCrop();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Decodes the picture, sampled down as MAX_SIDE says, and turns it upright. Returns null when
     * the file cannot be decoded.
     */
    private Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the size; no pixels are allocated for this pass.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // 4000 x 3000 gives sample 2, since 4000 / 2 = 2000 is still at least 1024 but 4000 / 4 =
        // 1000 is not. When the bounds cannot be read they are negative, so the loop stops at 1
        // and the full decode returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample = sample * 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }

        // Unreadable EXIF leaves the angle at 0, so the picture is used as decoded.
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (angle == 0) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 and 270 the width and height swap. Filtering smooths the rotated pixels.
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
    }

    /**
     * Writes the centre square as a JPEG in the cache folder and returns its path to the caller.
     */
    private void saveCrop() {
        // Centre square of 2000 x 1500: side 1500, x 250, y 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
        // A timestamp in the name keeps an earlier crop from being overwritten while a caller may
        // still read it.
        File cropped = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(cropped);
            // JPEG at quality 90; the cropped file carries no EXIF, which is why the bitmap was
            // turned upright first.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to save the picture.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", cropped.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
