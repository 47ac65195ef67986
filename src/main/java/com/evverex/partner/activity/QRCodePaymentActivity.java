/*
 * Displays a payment QR code built from the "payment_qrcode" extra, with the order number and pay
 * channel from the "order_no" and "channel_id" extras. initView runs first so the views exist when
 * the extras are written. The ids "Weixin" and "Alipay" map to string resources; any other id is
 * shown verbatim, and a missing one shows empty. createQRCode uses ZXing to build a bit matrix and
 * paints it into a bitmap pixel by pixel. An empty token or an encoding failure leaves the image
 * view as laid out.
 */
package com.evverex.partner.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverex.partner.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 扫码支付: shows the payment token as a QR code for the consignee to scan.
 */
public class QRCodePaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Requested width and height in pixels for the encoder; the actual size is read back from the
     * returned matrix.
     */
    private static final int QRCODE_SIZE = 600;
    private ImageView iv_back, iv_payment_qrcode;
    private TextView tv_title, tv_order_number, tv_pay_channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_payment);
        initView();
        tv_order_number.setText(getIntent().getStringExtra("order_no"));
        String channel_id = getIntent().getStringExtra("channel_id");
        if ("Weixin".equals(channel_id)) {
            tv_pay_channel.setText(R.string.pay_channel_weixin);
        } else if ("Alipay".equals(channel_id)) {
            tv_pay_channel.setText(R.string.pay_channel_alipay);
        } else {
            tv_pay_channel.setText(channel_id);
        }
        String payment_qrcode = getIntent().getStringExtra("payment_qrcode");
        if (!TextUtils.isEmpty(payment_qrcode)) {
            try {
                iv_payment_qrcode.setImageBitmap(createQRCode(payment_qrcode));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_qrcode_payment);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_pay_channel = findViewById(R.id.tv_pay_channel);
        iv_payment_qrcode = findViewById(R.id.iv_payment_qrcode);
    }

    private Bitmap createQRCode(String content) throws WriterException {
        // The bitmap size comes from the matrix's own width and height, not from QRCODE_SIZE.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are row-major, so (x, y) sits at y * width + x. For example, x = 5, y = 2
                // in a 600-wide matrix lands at index 1205. A set module becomes black and a clear
                // one white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // For a 600 by 600 matrix, the array holds 360000 ARGB ints, one per pixel.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
