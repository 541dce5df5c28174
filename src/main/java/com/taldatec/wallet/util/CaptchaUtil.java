/*
 * Draws a four-character code onto a 160x60 bitmap and keeps the text so that user input can be
 * checked against getCode. One shared instance holds only the latest code, so each createBitmap
 * call replaces the code of the previous image. getCode returns null before the first call.
 */
package com.taldatec.wallet.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码：随机4位字符画在小图上
 */
public class CaptchaUtil {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int WIDTH = 160;
    private static final int HEIGHT = 60;

    private static CaptchaUtil instance = new CaptchaUtil();

    private Random random = new Random();
    private String code;

    private CaptchaUtil() {
    }

    public static CaptchaUtil getInstance() {
        return instance;
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        paint.setFakeBoldText(true);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            char c = CHARS.charAt(random.nextInt(CHARS.length()));
            builder.append(c);
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            // Characters start 35 px apart from x=15, so the fourth starts at x=120. The baseline
            // varies from 42 to 51 and the skew from -0.5 up to just under 0.5.
            canvas.drawText(String.valueOf(c), 15 + i * 35, 42 + random.nextInt(10), paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        // Kept in the case it was drawn in; any comparison must decide for itself whether to
        // ignore case.
        code = builder.toString();
        return bitmap;
    }

    private int randomColor() {
        // Each channel is 0 to 149, so text and lines stay darker than the 238 gray background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }

    public String getCode() {
        return code;
    }
}
