// Stand-in for androidmads' QRGContents (QR generator library), replacing the unserved library:
// the image types QRGSaver can write, each with its compression format and file extension.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;

public class QRGContents {

    public enum ImageType {
        IMAGE_JPEG(Bitmap.CompressFormat.JPEG, ".jpg");

        final Bitmap.CompressFormat format;
        final String extension;

        ImageType(Bitmap.CompressFormat format, String extension) {
            this.format = format;
            this.extension = extension;
        }
    }
}
