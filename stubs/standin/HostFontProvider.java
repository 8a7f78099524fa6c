// Stand-in for Google Play services' font provider (authority com.google.android.gms.fonts), which a
// phone has and the host does not. It answers a font query (name=<family>&weight=<w>&besteffort=…)
// with a font file that this machine has: Debian's fonts-dejavu-core. A family it lacks falls back,
// at best effort, to DejaVu Serif; a weight of 600 or more takes the bold face.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class HostFontProvider extends ContentProvider {
    static final File FONTS = new File("/usr/share/fonts/truetype/dejavu");
    private final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Uri query = Uri.parse("?" + selectionArgs[0]);
        int weight = Integer.parseInt(query.getQueryParameter("weight"));
        String face = weight >= 600 ? "-Bold" : "";
        File file = new File(FONTS, query.getQueryParameter("name").replace(" ", "") + face + ".ttf");
        if (!file.exists() && Boolean.parseBoolean(query.getQueryParameter("besteffort"))) {
            file = new File(FONTS, "DejaVuSerif" + face + ".ttf");
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "font_weight", "result_code"});
        files.add(file);
        cursor.addRow(new Object[]{files.size() - 1, weight, file.exists() ? 0 : 1});
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment())), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
