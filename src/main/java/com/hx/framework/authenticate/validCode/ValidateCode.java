/*
 * Makes a login check-code image. The constructor draws codeCount random characters from a set
 * chosen by codeType and keeps them as the code. It then paints a white background, lineCount
 * random lines, and the characters, each line and character in a random dark colour. getCode gives
 * the text to compare against the user's input, and write saves the image as PNG. A single static
 * Random serves every instance.
 */
package com.hx.framework.authenticate.validCode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 登录验证码图片
 */
public class ValidateCode {

	/** 验证码类型：纯数字 */
	public static final String TYPE_NUMBER = "number";

	/** 验证码类型：纯字母 */
	public static final String TYPE_WORD = "word";

	/** 数字与字母（不含易混淆的 0、1、I、O） */
	private static final String CHARS_WORDNUMBER = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

	private static final String CHARS_NUMBER = "0123456789";

	private static final String CHARS_WORD = "ABCDEFGHJKLMNPQRSTUVWXYZ";

	/**
	 * Shared by all instances and by randomColor.
	 */
	private static final Random random = new Random();

	private String code;

	private BufferedImage image;

	/**
	 * @param width 图片宽
	 * @param height 图片高
	 * @param codeCount 字符个数
	 * @param lineCount 干扰线条数
	 * @param codeType 验证码类型：number、word，其他为数字与字母
	 */
	public ValidateCode(int width, int height, int codeCount, int lineCount, String codeType) {
		// equals is called on the constants, so a null codeType is safe and, like any unknown
		// value, selects the mixed set.
		String chars = TYPE_NUMBER.equals(codeType) ? CHARS_NUMBER : TYPE_WORD.equals(codeType) ? CHARS_WORD : CHARS_WORDNUMBER;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < codeCount; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		code = sb.toString();

		// width and height must be positive, because BufferedImage and nextInt both reject zero.
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		// 干扰线
		for (int i = 0; i < lineCount; i++) {
			g.setColor(randomColor());
			g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
		}
		// 字符
		int charWidth = width / (codeCount + 1);
		// The font size and the text baseline are both height - 6; for height 30, that is 24-point
		// glyphs on a baseline at y 24.
		g.setFont(new Font(Font.SERIF, Font.BOLD, height - 6));
		for (int i = 0; i < codeCount; i++) {
			g.setColor(randomColor());
			// Each character sits in a cell of width / (codeCount + 1) and starts half a cell in.
			// For example, width 100 and codeCount 4 give cells of 20, with characters at x 10,
			// 30, 50 and 70. A codeCount of 0 gives an empty code and no characters.
			g.drawString(String.valueOf(code.charAt(i)), charWidth / 2 + i * charWidth, height - 6);
		}
		g.dispose();
	}

	private static Color randomColor() {
		// Each component is kept below 150 so that lines and characters stay dark against the
		// white background.
		return new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}

	public String getCode() {
		return code;
	}

	/**
	 * 把验证码图片写到文件（PNG）
	 */
	public void write(String path) throws IOException {
		ImageIO.write(image, "png", new File(path));
	}
}
