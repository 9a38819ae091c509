package com.jalsalia.vshitao.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtils {

	/**
	 * 读取图片文件, 文件不存在或无法解码时返回 null
	 */
	public static Bitmap getBitmapFromFile(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 模糊: 横竖两遍盒式模糊, radius 取 1~25 像素; 返回新图, 原图不变
	 */
	public static Bitmap blurBitmap(Bitmap src, Context context, float radius) {
		if (src == null) {
			return null;
		}
		int r = Math.max(1, Math.min(25, Math.round(radius)));
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		blurRows(pixels, temp, w, h, r); // 横向, 结果转置
		blurRows(temp, pixels, h, w, r); // 纵向, 转置回来
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	// 对 in (w*h) 的每一行做半径 r 的均值模糊, 转置写入 out (h*w)
	private static void blurRows(int[] in, int[] out, int w, int h, int r) {
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int c = in[row + Math.min(Math.max(i, 0), w - 1)];
				a += c >>> 24;
				red += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
				int add = in[row + Math.min(x + r + 1, w - 1)];
				int sub = in[row + Math.max(x - r, 0)];
				a += (add >>> 24) - (sub >>> 24);
				red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}
}
