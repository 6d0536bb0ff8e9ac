/*
 * Writes a Bitmap as a lossless PNG into a "pic" folder under external storage and returns the
 * written path, or null if the output file cannot be opened. The folder is created when absent,
 * and only the last path segment of the given name is used as the file name. The stream is flushed
 * and closed in the finally block whether or not writing succeeded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {
    /**
     * The trailing slash lets a bare file name be appended directly to form the full path.
     */
    public static final String picDir= Environment.getExternalStorageDirectory().toString() + "/pic/" ;
    private static final String picDirAlt=Environment.getExternalStorageDirectory().toString() + "/pic/" ;

    public static String saveBitmap(Bitmap bitmap, String bitName) {
        FileOutputStream fileOutputStream = null;
        // 成功返回值
        String realFilePath=null;
        try {
            //新建目录
            File appDir = new File(picDir);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            //文件名
            String fileName = bitName;
            // Example: "a/b/c.png" gives lastSlashIndex 3 and fileName "c.png"; a name with no
            // slash is used unchanged.
            int lastSlashIndex = bitName.lastIndexOf("/");
            if(lastSlashIndex >= 0){
                fileName = bitName.substring(lastSlashIndex+1);
            }
            fileOutputStream= new FileOutputStream(picDir + fileName);
            //压縮Bitmap
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            System.out.println("\ufffd\u013c\ufffd\u00b7\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd"+new File(bitName).exists());
            // Set only after compress returns, so a FileNotFoundException leaves the result null.
            realFilePath=picDir+fileName;

        } catch (FileNotFoundException e){
            e.printStackTrace();
            System.out.println("\ufffd\u013c\ufffd\u00fb\ufffd\ufffd\ufffd\u04b5\ufffd");
        }finally {
            try {
                System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u0434\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd");
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
            System.out.println("\ufffd\ufffd\ufffd\u0571\ufffd\ufffd\ufffd\u0279\ufffd");
        }
        return realFilePath;
    }
}
