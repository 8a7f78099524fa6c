/*
 * Downloads one image on a background AsyncTask, then shows it on the main thread in an ImageView
 * scaled to fit a 250 dp square. ImageDownloadTask opens the fixed address through
 * FirebasePerfUrlConnection and decodes the stream into a Bitmap. onPostExecute hands a non-null
 * result to scaleImage, which computes one scale factor, builds a scaled copy and resizes the
 * view's layout params to match. A failed download shows a toast instead.
 */
package com.beldenia.statusmessages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.NoSuchElementException;

public class Test_Activity extends AppCompatActivity {
    private int dpToPx(int dp) {
        // Converts dp to pixels with the display density and rounds; at a density of 2.0, 250 dp
        // gives 500 px.
        float density = this.getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    private void scaleImage(ImageView view, Bitmap originalBitmap) throws NoSuchElementException {

        int origWidth;
        try {
            // A null bitmap surfaces here as a NullPointerException and is rethrown as the
            // NoSuchElementException the method declares.
            origWidth = originalBitmap.getWidth();
        } catch(NullPointerException e) {
            throw new NoSuchElementException("Can't find bitmap on given view/drawable");
        }


        int origHeight = originalBitmap.getHeight();
        int bounding = dpToPx(250);
        Log.i("Test", "original width = " + Integer.toString(origWidth));
        Log.i("Test", "original height = " + Integer.toString(origHeight));
        Log.i("Test", "bounding = " + Integer.toString(bounding));


        // Determine how much to scale: the dimension requiring less scaling is
        // closer to the its side. This way the image always stays inside your
        // bounding box AND either x/y axis touches it.
        float xScale = ((float) bounding) / origWidth;
        float yScale = ((float) bounding) / origHeight;
        // The smaller ratio wins, so both sides fit the box. With a 500 px box, a 1000x400 image
        // gives xScale 0.5 and yScale 1.25, hence scale 0.5 and a 500x200 result. Images smaller
        // than the box are scaled up the same way: 200x100 gives 2.5 and a 500x250 result.
        float scale = (xScale <= yScale) ? xScale : yScale;

        Log.i("Test", "xScale = " + Float.toString(xScale));
        Log.i("Test", "yScale = " + Float.toString(yScale));
        Log.i("Test", "scale = " + Float.toString(scale));

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Create a new bitmap and convert it to a format understood by the ImageView
        Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, origWidth, origHeight, matrix, true);
        int scaledWidth = scaledBitmap.getWidth();
        int scaledHeight = scaledBitmap.getHeight();
        BitmapDrawable result = new BitmapDrawable(scaledBitmap);
        Log.i("Test", "scaled width = " + Integer.toString(scaledWidth));
        Log.i("Test", "scaled height = " + Integer.toString(scaledHeight));

        // Apply the scaled bitmap
        view.setImageDrawable(result);

        // Now change ImageView's dimensions to match the scaled image
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = scaledWidth;
        params.height = scaledHeight;
        view.setLayoutParams(params);

        Log.i("Test", "done");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView imageView = (ImageView) findViewById(R.id.test_image_view);

        String imageUrl = "https://images.example/wp-content/uploads/2018/11/take_screenshot_fullscreen.jpg";
        // The download runs off the main thread, and the bitmap comes back in onPostExecute.
        new ImageDownloadTask(imageView).execute(imageUrl);

    }

    private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        ImageView imageView;

        public ImageDownloadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String imageURL = urls[0];
            Bitmap bimage = null;
            try {
                URL url = new URL(imageURL);
                // try-with-resources closes the stream even when decoding fails; decodeStream
                // returns null for data it cannot decode.
                try (InputStream in = FirebasePerfUrlConnection.openStream(url)) {
                    bimage = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bimage;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // null means the download or decode failed, and only that case shows the toast. The
            // raw bitmap is set first and then replaced by the scaled drawable.
            if(result != null){
                if(imageView != null) {
                    imageView.setImageBitmap(result);
                    scaleImage(imageView, result);
                }
            }
            else{
                Toast.makeText(getApplicationContext(), "Not able to download the image, make sure your device has active internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
