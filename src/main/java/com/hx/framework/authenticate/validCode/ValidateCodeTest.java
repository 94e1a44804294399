/*
 * Builds one validation-code image, prints its code and target path, then writes it as a PNG file.
 */
package com.hx.framework.authenticate.validCode;

import java.io.IOException;
import java.util.Date;

public class ValidateCodeTest {
	public static void main(String[] args) {
		ValidateCode vCode = new ValidateCode(80, 30, 4, 10, "number");

		try {
			// The millisecond timestamp gives each run its own file name.
			String path = "D:/t/" + new Date().getTime() + ".png";
            System.out.println(vCode.getCode() + " >" + path);
			System.out.println("验证码：" + vCode.getCode());
			vCode.write(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
