package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltatia.yjy.ui.R;

/**
 * Sharing to WeChat (scene 0 a chat, 1 the moments) through the WeChat SDK, and to QQ through the
 * QQ app's share intent. share and sharePoster first let the user pick the target in a
 * ShareDialog. Images are fetched off the main thread.
 */
public class ShareHelper {
    private static ShareHelper instance;

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * Shares a web page: title and description with the image at imageUrl as thumbnail. price is
     * not part of a link share.
     */
    public void share(final Context context, final String title, final String imageUrl, final String url,
                      String price, final String description) {
        showTargets(context, new Target() {
            @Override
            public void share(int scene) {
                if (scene == QQ) {
                    shareToQQ(context, imageUrl, url, title, description);
                } else {
                    shareToWechat((Activity) context, imageUrl, url, title, description, scene);
                }
            }
        });
    }

    /**
     * Shares goods: the description is the goods title with its price, and the market price when
     * there is one, e.g. "茶叶 ￥99 原价￥128".
     */
    public void share(Context context, String title, String imageUrl, String url, String price,
                      String marketPrice, String goodsTitle) {
        String description = goodsTitle + " ￥" + price;
        if (marketPrice != null && !"".equals(marketPrice)) {
            description += " 原价￥" + marketPrice;
        }
        share(context, title, imageUrl, url, price, description);
    }

    /**
     * Draws a poster (goods image, title, price, a QR code of url, and the sharer's avatar at
     * headPic beside his nickname; both pictures are loaded with BitmapLoader), saves it with
     * BitmapSaver and shares the image. A picture that cannot be loaded is drawn as BitmapLoader's
     * fallback, the launcher icon.
     */
    public void sharePoster(final Context context, final String title, final String imageUrl, final String url,
                            final String price, final String nickname, final String headPic) {
        final Activity activity = (Activity) context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap poster = drawPoster(BitmapLoader.getInstance().loadBitmap(activity, imageUrl),
                        title, price, url, nickname, BitmapLoader.getInstance().loadBitmap(activity, headPic));
                final String path = BitmapSaver.saveBitmap(poster, "poster" + System.currentTimeMillis() + ".png");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTargets(context, new Target() {
                            @Override
                            public void share(int scene) {
                                if (scene == QQ) {
                                    shareToQQ(context, path, url, title, nickname);
                                } else {
                                    sendToWechat(activity, new WXImageObject(poster), null, null, poster, scene);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    public void shareToWechat(final Activity activity, final String imageUrl, final String url, final String title,
                              final String description, final int scene) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                sendToWechat(activity, webpage, title, description,
                        BitmapLoader.getInstance().loadBitmap(activity, imageUrl), scene);
            }
        }).start();
    }

    /**
     * Hands the title, description and link to the QQ app as text. imageUrl (a link or a saved
     * file) is not sent. Without QQ a toast says so.
     */
    public void shareToQQ(Context context, String imageUrl, String url, String title, String description) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.tencent.mobileqq");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendToWechat(Activity activity, WXMediaMessage.IMediaObject object, String title,
                              String description, Bitmap thumb, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig.weixinAppId, true);
        api.registerApp(AppConfig.weixinAppId);
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = description;
        message.thumbData = BitmapUtils.toPngBytes(Bitmap.createScaledBitmap(thumb, 120, 120, true), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private Bitmap drawPoster(Bitmap image, String title, String price, String url, String nickname, Bitmap avatar) {
        Bitmap poster = Bitmap.createBitmap(720, 1100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, null, new Rect(0, 0, 720, 720), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        canvas.drawText(title, 30, 780, paint);
        paint.setColor(Color.RED);
        canvas.drawText("￥" + price, 30, 840, paint);
        paint.setColor(Color.GRAY);
        paint.setTextSize(26);
        canvas.drawBitmap(avatar, null, new Rect(30, 950, 110, 1030), null);
        canvas.drawText(nickname + " 分享", 126, 1000, paint);
        canvas.drawBitmap(new QrCodeGenerator().createQrCode(url), null, new Rect(480, 850, 690, 1060), null);
        return poster;
    }

    private void showTargets(Context context, final Target target) {
        final ShareDialog dialog = new ShareDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_share, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.share_weixin_iv) {
                    target.share(SendMessageToWX.Req.WXSceneSession);
                } else if (v.getId() == R.id.share_pyq_iv) {
                    target.share(SendMessageToWX.Req.WXSceneTimeline);
                } else if (v.getId() == R.id.share_qq_iv) {
                    target.share(Target.QQ);
                }
            }
        };
        view.findViewById(R.id.share_weixin_iv).setOnClickListener(listener);
        view.findViewById(R.id.share_pyq_iv).setOnClickListener(listener);
        view.findViewById(R.id.share_qq_iv).setOnClickListener(listener);
        view.findViewById(R.id.share_close_iv).setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.show();
    }

    private interface Target {
        int QQ = -1;

        void share(int scene);
    }
}
