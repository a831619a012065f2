// Stand-in for androidmads' QRGSaver (QR generator library), replacing the unserved library:
// writes a bitmap into a folder, made when missing, as a file of the given image type.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRGSaver {

    public boolean save(String saveLocation, String imageName, Bitmap bitmap, QRGContents.ImageType imageType) {
        File folder = new File(saveLocation);
        if (!folder.isDirectory() && !folder.mkdirs())
            return false;
        try (FileOutputStream out = new FileOutputStream(new File(folder, imageName + imageType.extension))) {
            return bitmap.compress(imageType.format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
