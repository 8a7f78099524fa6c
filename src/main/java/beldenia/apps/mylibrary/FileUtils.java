/*
 * Creates folders and output streams for files under the public Pictures directory, whose path
 * MiscUtils.getPicturesDirectoryPath supplies. createUniqueOutputStream makes sure the folder
 * exists, asks uniqueFileName for a name not yet taken there, and opens a stream on that name.
 * openOutputStreamForPath does the same for a full path without renaming. Open failures are logged
 * and come back as a null stream instead of an exception.
 */
package beldenia.apps.mylibrary;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static Boolean createPictureFolder(String folderName) {
        Log.i("MST_LIB_func_files", "05-03-2019: lib_folder_exists: " + folderName);

        File path = new File(MiscUtils.getPicturesDirectoryPath() + File.separator + folderName);
        // Returns true when the folder already exists; otherwise it returns the mkdirs result,
        // which is false when the folders could not be made.
        if (!path.exists()) {
            return path.mkdirs();
        }
        return true;
    }

    public static Boolean createDirectory(String dirPath) {
        File path = new File(dirPath);
        if (!path.exists()) {
            return path.mkdirs();
        }
        return true;
    }


    public static File getPictureFile(String folderName, String filename) {
        return new File(MiscUtils.getPicturesDirectoryPath() + File.separator + folderName, filename);
    }

    public static FileOutputStream createUniqueOutputStream(String folderName, String fileName) {
        createDirectory(MiscUtils.getPicturesDirectoryPath() + File.separator + folderName);
        File file = new File(folderName + File.separator + fileName);
        try {
            // A failure here is only logged; the stream below is opened regardless.
            file.createNewFile();
        } catch (IOException e) {
            Log.e("MST_LIB_func_files", "Exception 19.01.2019 03:22:48: IOException: " + e.toString());
        } catch (Exception e) {
            Log.e("MST_LIB_func_files", "Exception 19.01.2019 03:22:48: " + e.toString());
        }

        FileOutputStream fos = null;
        try {
            // The name comes from uniqueFileName, so an existing file of the same name is skipped
            // rather than overwritten. Null is returned if opening fails.
            fos = new FileOutputStream(MiscUtils.getPicturesDirectoryPath() + File.separator + folderName + File.separator + uniqueFileName(folderName, fileName));
        } catch (Exception ex) {
            Log.e("MST_LIB_func_files", "Exception 23.11.2018 02:42:08: " + ex.toString());
        }
        return fos;
    }

    public static FileOutputStream openOutputStreamForPath(String completePath) {

        // completePath must contain '/'; otherwise lastIndexOf gives -1 and substring throws.
        // Everything before the last slash is the folder that gets created.
        String folderPath = completePath.substring(0, completePath.lastIndexOf("/"));
        createDirectory(folderPath);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(completePath);
        } catch (Exception ex) {
            Log.e("MST_LIB_func_files", "Exception 12.01.2019 02:42:08: " + ex.toString());
        }
        return fos;
    }

    public static String uniqueFileName(String folderName, String fileName) {
        File file;
        String fileNameOriginal;
        String fileName_prefix;
        String fileName_suffix;
        int fileName_suffix_alpha;
        fileNameOriginal = fileName;
        fileName_suffix_alpha = fileNameOriginal.lastIndexOf(".");
        // With no dot, the whole name is the prefix and the suffix is empty. With a dot, the last
        // dot splits "photo.jpg" into "photo" and ".jpg".
        if (fileName_suffix_alpha < 0) fileName_suffix_alpha = fileNameOriginal.length();
        fileName_prefix = fileNameOriginal.substring(0, fileName_suffix_alpha);
        fileName_suffix = fileNameOriginal.substring(fileName_suffix_alpha);
        file = FileUtils.getPictureFile(folderName, fileName);
        Log.i("MST_LIB_func_files", "File Location: " + file.getAbsolutePath());
        if (file.exists()) Log.i("MST_LIB_func_files", "File exists");
        else Log.i("MST_LIB_func_files", "File doesn't exists.");
        int i = 0;
        // Tries prefix_0, prefix_1 and so on until no such file exists in the Pictures folder,
        // e.g. photo_0.jpg and then photo_1.jpg. Only the bare name is returned, not the path.
        while (file.exists()) {
            fileName = fileName_prefix + "_" + i + fileName_suffix;
            file = FileUtils.getPictureFile(folderName, fileName);
            i++;
        }
        Log.i("MST_LIB_func_files", "Final File Location: " + file.getAbsolutePath());
        return fileName;
    }


}
