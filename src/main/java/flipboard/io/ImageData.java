package flipboard.io;

import java.io.IOException;

/** The downloaded bytes of an image. */
public final class ImageData {
    final ImageDownload download;

    ImageData(ImageDownload download) {
        this.download = download;
    }

    /** The bytes, or null while they are not downloaded. */
    public byte[] readBytes() throws IOException {
        if (download.state == LoadState.Failed) {
            throw new IOException("download failed: " + download.url);
        }
        return download.bytes;
    }
}
