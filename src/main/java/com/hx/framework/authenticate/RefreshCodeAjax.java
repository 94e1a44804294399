/*
 * Generates a verification-code image for an AJAX request and records it in the HTTP session. run
 * reads optional size, length and type parameters into the instance fields, falls back to defaults
 * when any value is out of range, and writes a PNG under the web app's valiCodeImg directory. The
 * session keeps the current image name and code text, so each call deletes the image left by the
 * session's previous call.
 */
package com.hx.framework.authenticate;

import com.hx.framework.authenticate.validCode.ValidateCode;

import hx.ajax.AjaxExecute;
import hx.log.Log;
import hx.log.UtilLog;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class RefreshCodeAjax extends AjaxExecute {
	private static Log log = UtilLog.getLog(RefreshCodeAjax.class);

	private int imgWidth = 80;

	private int imgHeight = 30;

	private int strNum = 4;

	// 验证码类型
	private String codeType = "wordnumber";

	public boolean run(HttpServletRequest request) {
		String width = getParameter("imgWidth", request);
		String height = getParameter("imgHeight", request);
		String length = getParameter("strNum", request);
		String codeType = getParameter("codeType", request);
		// If a value is not numeric, the error is only logged and the field keeps its current
		// value, from a setter or an earlier call.
		if (width != null) {
			try {
				imgWidth = Integer.parseInt(width);
			} catch (Exception e) {
				if (log.isError()) {
					log.logError("验证码标签imgWidth参数设置错误:" + width + "!,请设置成数字!");
				}
			}
		}
		if (height != null) {
			try {
				imgHeight = Integer.parseInt(height);
			} catch (Exception e) {
				if (log.isError()) {
					log.logError("验证码标签imgHeight参数设置错误:" + height + "!,请设置成数字!");
				}
			}
		}
		if (length != null) {
			try {
				strNum = Integer.parseInt(length);
			} catch (Exception e) {
				if (log.isError()) {
					log.logError("验证码标签strNum参数设置错误:" + length + "!,请设置成数字!");
				}
			}
		}
		// 尺寸或字符个数超出范围时用默认值，不生成过大的图片
		if (imgWidth < 1 || imgWidth > 400 || imgHeight < 7 || imgHeight > 100 || strNum < 1 || strNum > 10) {
			// All three are reset together, even if only one is out of range: width 500 with
			// strNum 6 gives an 80x30 image with 4 characters.
			imgWidth = 80;
			imgHeight = 30;
			strNum = 4;
		}
		// The field is overwritten with the request value, even when the parameter is absent.
		this.codeType = codeType;

		String fileName = new Date().getTime() + ".png";
		String fileDir = request.getRealPath("valiCodeImg");
		File file = new File(fileDir);
		if (!file.exists()) {
			file.mkdir();
		}
		String codeImg = fileDir + File.separator + fileName;
		// 删除当前会话上一次生成的验证码图片
		String oldImg = (String) request.getSession().getAttribute("LOGIN_CODE_IMG");
		// A failed delete is only logged and does not stop a new image from being made.
		if (oldImg != null && !new File(fileDir, oldImg).delete() && log.isError()) {
			log.logError("删除验证码图片时出现异常：" + fileDir + File.separator + oldImg);
		}
		request.getSession().setAttribute("LOGIN_CODE_IMG", fileName);
		ValidateCode vCode = new ValidateCode(this.imgWidth, this.imgHeight, this.strNum, 0, codeType);
		String code = vCode.getCode();
		request.getSession().setAttribute("LOGIN_CODE", code);
		try {
			// The client gets only the file name, not the full path.
			this.setReturnValue(fileName);
			vCode.write(codeImg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	/**
	 * Values set here still go through the range check and can be overwritten by request
	 * parameters in run.
	 */
	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public int getStrNum() {
		return strNum;
	}

	public void setStrNum(int strNum) {
		this.strNum = strNum;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
}
