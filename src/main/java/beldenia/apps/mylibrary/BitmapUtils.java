/*
 * Turns drawables and views into bitmaps, writes bitmaps to storage as PNG or JPEG, downloads
 * bitmaps over an instrumented URL connection, and shares a view as an image. saveBitmapAsync does
 * its file work on a new thread and reports the full-size result through an optional Handler,
 * while downloadBitmap and downloadImageToFile block the calling thread. Downloads are gated on
 * OomTracker: after one out-of-memory error is recorded, later downloads return null without
 * touching the network. Folder creation and output streams come from FileUtils, and gallery
 * insertion for sharing comes from MiscUtils.
 */
package beldenia.apps.mylibrary;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtils
{
    public static Bitmap drawableToBitmap(Drawable d)
    {

        // A BitmapDrawable's own bitmap is returned as is, not copied, so later changes to the
        // result also change the drawable.
        if(d instanceof BitmapDrawable && ((BitmapDrawable)d).getBitmap() != null)
        {
            return ((BitmapDrawable)d).getBitmap();
        }

        Bitmap bitmap = null;

        // Drawables without an intrinsic size report -1, so they are drawn into a 1x1 bitmap
        // instead of failing in createBitmap.
        if (d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Stretches the drawable over the whole canvas; this leaves the drawable's bounds changed
        // after the call.
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    /**
     * The Boolean parameters are unboxed, so passing null for any of them throws
     * NullPointerException on the worker thread. Full-size output goes into folder and the
     * thumbnail into folder/.cache, with the exact file name when useAbsolutePath is true and a
     * unique name from FileUtils otherwise.
     */
    public static void saveBitmapAsync(final Bitmap bitmap, final Boolean useAbsolutePath, final String folder, final String fileName, final Handler h, final Boolean saveFullScale, final Boolean saveThumb)
    {
        Thread th = new Thread()
        {
            public void run()
            {
                Bitmap copyBmp = null;
                FileOutputStream out = null;
                // When both outputs are wanted, a mutable copy is taken before any writing, so the
                // thumbnail is built from a separate bitmap object.
                if(saveFullScale && saveThumb) copyBmp = bitmap.copy(bitmap.getConfig(), true);

                // MISSION: Saving original & cache
                if(saveFullScale) {
                    // Becomes msg.what: 1 after the full-size PNG is written, 0 when the folder is
                    // missing or writing fails.
                    Integer message = 0;
                    try {
                        Boolean saved = false;
                        if (!useAbsolutePath) {
                            // MISSION: Saving original image
                            saved = FileUtils.createPictureFolder(folder);
                        } else {
                            saved = FileUtils.createDirectory(folder);
                        }

                        if (saved) {
                            if(!useAbsolutePath)
                            {
                                out = FileUtils.createUniqueOutputStream(folder, fileName);
                            }
                            else
                            {
                                // Absolute folder path plus file name
                                out = FileUtils.openOutputStreamForPath(folder + File.separator + fileName);
                            }


                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                            message = 1;
                        } else {
                            Log.i("MST_LIB_func_bitmaps", "Folder not found.");
                        }
                    } catch (OutOfMemoryError oom) {
                        MiscUtils.logInfo("MST_LIB_func_bitmaps", "OOM Caught");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Only the full-size step is reported; the thumbnail step sends no message
                    // whether it succeeds or fails.
                    if (h != null) {
                        Message msg = new Message();
                        msg.what = message;

                        h.sendMessage(msg);
                    }
                }

                if(saveThumb)
                {
                    // MISSION: Cache Version
                    try {
                        String cacheFolder = folder + File.separator + ".cache";
                        Boolean createdFolder = useAbsolutePath ? FileUtils.createDirectory(cacheFolder) : FileUtils.createPictureFolder(cacheFolder);
                        if (createdFolder) {
                            out = useAbsolutePath ? FileUtils.openOutputStreamForPath(cacheFolder + File.separator + fileName) : FileUtils.createUniqueOutputStream(cacheFolder, fileName);
                            // Resize to a 256x256 thumbnail
                            Bitmap bitMap = bitmap;

                            // If full scale saved, use that for scaling down.
                            if(saveFullScale) bitMap = copyBmp;

                            // Produces a centered 256x256 bitmap, cropping whichever side is
                            // longer.
                            bitMap = ThumbnailUtils.extractThumbnail(bitMap, 256, 256);
                            bitMap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                        } else {
                            Log.i("MST_LIB_func_bitmaps", "Generating Thumbnail. Folder not found.");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        th.start();
    }


    /**
     * Runs the network read on the calling thread, so callers must be off the main thread. Returns
     * null when an out-of-memory error has already been recorded, when the connection or read
     * fails, or when the stream is not a decodable image.
     */
    public static Bitmap downloadBitmap(final Context c, String urlOfImage){
        int OomCount = OomTracker.getOomCount(c);
        Bitmap logo = null;
        String message = "";

        if(OomCount > 0)
        {
            message = "(lib_bitmap_from_url) There are OOM errors already.";
        }
        else {

            try{
                URL url = new URL(urlOfImage);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument( url.openConnection());
                try (InputStream inputStream = connection.getInputStream()) {
                    logo = BitmapFactory.decodeStream(inputStream);
                }

            }catch(OutOfMemoryError oom)
            {
                MiscUtils.logInfo("MST_LIB_func_bitmaps", "Out of memory while getting bitmap from URL: " + urlOfImage);
                // Recording the error makes every later call with this tracker skip the download.
                OomTracker.incrementOomCount(c);
            }catch(IOException e){
                MiscUtils.logInfo("MST_LIB_func_bitmaps", "Error: " + e.toString());
            }

            message = "(lib_bitmap_from_url) Returning Bitmap";
        }
        MiscUtils.logInfo("MST_LIB_func_bitmaps", message);
        return logo;
    }

    /**
     * Returns false when the download yields null, the folder cannot be created, or writing
     * throws, and true otherwise. The file is written at absolutePathName while only folder is
     * created, so the caller must pass a path inside that folder.
     */
    public static Boolean downloadImageToFile(Context _c, String url, String folder, String name, String absolutePathName, Boolean forceJPG)
    {
        Boolean result = true;

        MiscUtils.logInfo("MST_LIB_func_bitmaps", "lib_download_image_from_url_to_location, downloading url: " + url);

        Bitmap img = downloadBitmap(_c, url);
        MiscUtils.logInfo("MST_LIB_func_bitmaps", "20190128 Got Bitmap.");

        if(img == null)
        {
            result = false;
        }
        else
        {
            try {
                Boolean createdFolder = FileUtils.createDirectory(folder);
                if(!createdFolder) {
                    MiscUtils.logInfo("MST_LIB_func_bitmaps", "Folder not available.");
                    result = false;
                }
                else
                {
                    File f = new File(absolutePathName);
                    OutputStream os = FileUtils.openOutputStreamForPath(absolutePathName);
                    // JPEG at quality 70 gives smaller lossy files; otherwise PNG keeps the image
                    // lossless.
                    if(forceJPG) {
                        img.compress(Bitmap.CompressFormat.JPEG, 70, os);
                    }
                    else
                    {
                        img.compress(Bitmap.CompressFormat.PNG, 100, os);
                    }
                    os.close();

                }
            }
            catch(Exception e)
            {
                result = false;
                Log.e("MST_LIB_func_bitmaps", "Exception 14.01.2019 13:19:30: " + e.toString());
            }
        }

        return result;
    }

    /**
     * A view that has not been laid out has zero width or height, and createBitmap then throws;
     * that exception is caught and null is returned.
     */
    public static Bitmap viewToBitmap(View view)
    {
        Bitmap bitmap = null;

        try
        {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        catch(Exception ex)
        {
            Log.e("MST_LIB_func_bitmaps", "lib_old_viewToBitmap: " + ex.toString());
        }

        return bitmap;
    }

    /**
     * Any exception from rendering the view or inserting it into the gallery stops the share and
     * shows a toast instead of opening the chooser.
     */
    public static void shareViewAsImage(Context c, View v)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try
        {
            Uri u = MiscUtils.insertBitmapIntoGallery (c, viewToBitmap(v));
            share.putExtra(Intent.EXTRA_STREAM, u);
        }
        catch(Exception e)
        {
            Log.e("MST_LIB_func_bitmaps", "Exception 15.01.2019 02:17:04: " + e.toString());
            Toast.makeText(c, "You can share the image after it finishes loading.", Toast.LENGTH_LONG ).show();
            return;
        }

        try
        {
            // The chooser makes the user pick a target app; if none can handle the intent, the
            // exception is only printed.
            c.startActivity(Intent.createChooser(share, "Share Image: "));
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }


}
