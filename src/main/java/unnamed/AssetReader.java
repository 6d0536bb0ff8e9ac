/*
 * Reads a whole asset into a String decoded with the platform default charset. It returns null,
 * after printing the stack trace, when the asset cannot be opened or read.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {


    public static String readAssetText(Context context, String fileName){
        String result = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            if (is != null) {
                byte[] buf = new byte[1024];
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1; only count bytes are copied
                // each time because the last read usually fills the buffer only partly.
                while (true) {
                    int count = is.read(buf);
                    if (count == -1) {
                        break;
                    }
                    os.write(buf, 0, count);
                }
                is.close();
                os.close();
                result = new String(os.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again on every path, including when an exception skipped the close
            // inside the try.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
