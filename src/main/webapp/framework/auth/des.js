/*
 * 登录口令加密：com.hx.framework.util.UtilDES.strEnc 的 JavaScript 移植（算法与表逐项照搬 UtilDES.java）。
 * strEnc(明文, 第一密钥, 第二密钥, 第三密钥)：null 或空串的密钥跳过；结果为大写十六进制，每4个字符的明文16个十六进制字符。
 * 服务器端 LoginUtil 用 UtilDES.strDec(口令, 账号, 会话中的KEY2, null) 解密。
 */
var DES_PC2 = [13, 16, 10, 23, 0, 4, 2, 27, 14, 5, 20, 9, 22, 18, 11, 3, 25, 7, 15, 6, 26, 19,
	12, 1, 40, 51, 30, 36, 46, 54, 29, 39, 50, 44, 32, 47, 43, 48, 38, 55, 33, 52, 45, 41, 49, 35, 28, 31];
var DES_SHIFTS = [1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1];
var DES_P = [15, 6, 19, 20, 28, 11, 27, 16, 0, 14, 22, 25, 4, 17, 30, 9, 1, 7, 23, 13, 31, 26,
	2, 8, 18, 12, 29, 5, 21, 10, 3, 24];
var DES_FP = [39, 7, 47, 15, 55, 23, 63, 31, 38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53,
	21, 61, 29, 36, 4, 44, 12, 52, 20, 60, 28, 35, 3, 43, 11, 51, 19, 59, 27, 34, 2, 42, 10, 50, 18, 58, 26, 33,
	1, 41, 9, 49, 17, 57, 25, 32, 0, 40, 8, 48, 16, 56, 24];
var DES_S = [
	[[14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7],
	 [0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8],
	 [4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0],
	 [15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13]],
	[[15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10],
	 [3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5],
	 [0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15],
	 [13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9]],
	[[10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8],
	 [13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1],
	 [13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7],
	 [1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12]],
	[[7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15],
	 [13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9],
	 [10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4],
	 [3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14]],
	[[2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9],
	 [14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6],
	 [4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14],
	 [11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3]],
	[[12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11],
	 [10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8],
	 [9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6],
	 [4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13]],
	[[4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1],
	 [13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6],
	 [1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2],
	 [6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12]],
	[[13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7],
	 [1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2],
	 [7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8],
	 [2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11]]];
var DES_HEX = "0123456789ABCDEF";
var DES_IP = [];
var DES_PC1 = [];
(function () {
	var i, j, k, m, n;
	for (i = 0, m = 1, n = 0; i < 4; i++, m += 2, n += 2) {
		for (j = 7, k = 0; j >= 0; j--, k++) {
			DES_IP[i * 8 + k] = j * 8 + m;
			DES_IP[i * 8 + k + 32] = j * 8 + n;
		}
	}
	for (i = 0; i < 7; i++) {
		for (j = 0, k = 7; j < 8; j++, k--) {
			DES_PC1[i * 8 + j] = 8 * k + i;
		}
	}
})();

function strEnc(data, firstKey, secondKey, thirdKey) {
	if (data == null) {
		return null;
	}
	var keys = desAllKeyBits(firstKey, secondKey, thirdKey);
	var out = "";
	for (var start = 0; start < data.length; start += 4) {
		var bits = desStrToBits(data.substring(start, Math.min(start + 4, data.length)));
		for (var x = 0; x < keys.length; x++) {
			for (var y = 0; y < keys[x].length; y++) {
				bits = desBlock(bits, keys[x][y]);
			}
		}
		out += desBitsToHex(bits);
	}
	return out;
}

function desAllKeyBits(firstKey, secondKey, thirdKey) {
	var all = [firstKey, secondKey, thirdKey];
	var keys = [];
	for (var i = 0; i < all.length; i++) {
		if (all[i] != null && all[i].length > 0) {
			keys.push(desKeyBits(all[i]));
		}
	}
	return keys;
}

function desKeyBits(key) {
	var blocks = Math.floor((key.length + 3) / 4);
	var keyBits = [];
	for (var i = 0; i < blocks; i++) {
		keyBits[i] = desStrToBits(key.substring(i * 4, Math.min(i * 4 + 4, key.length)));
	}
	return keyBits;
}

function desStrToBits(str) {
	var bits = [];
	var i, j;
	for (i = 0; i < 64; i++) {
		bits[i] = 0;
	}
	for (i = 0; i < str.length && i < 4; i++) {
		var code = str.charCodeAt(i);
		for (j = 0; j < 16; j++) {
			bits[16 * i + j] = (code >> (15 - j)) & 1;
		}
	}
	return bits;
}

function desBitsToHex(bits) {
	var hex = "";
	for (var i = 0; i < 16; i++) {
		var v = bits[i * 4] << 3 | bits[i * 4 + 1] << 2 | bits[i * 4 + 2] << 1 | bits[i * 4 + 3];
		hex += DES_HEX.charAt(v);
	}
	return hex;
}

function desGenerateKeys(keyBits) {
	var key = [];
	var i, r, s, k, m;
	for (i = 0; i < 56; i++) {
		key[i] = keyBits[DES_PC1[i]];
	}
	var keys = [];
	for (r = 0; r < 16; r++) {
		for (s = 0; s < DES_SHIFTS[r]; s++) {
			var left = key[0];
			var right = key[28];
			for (k = 0; k < 27; k++) {
				key[k] = key[k + 1];
				key[28 + k] = key[29 + k];
			}
			key[27] = left;
			key[55] = right;
		}
		keys[r] = [];
		for (m = 0; m < 48; m++) {
			keys[r][m] = key[DES_PC2[m]];
		}
	}
	return keys;
}

/* 一个64位块的DES加密 */
function desBlock(data, keyBits) {
	var keys = desGenerateKeys(keyBits);
	var left = [], right = [];
	var i, t;
	for (i = 0; i < 32; i++) {
		left[i] = data[DES_IP[i]];
		right[i] = data[DES_IP[i + 32]];
	}
	for (t = 0; t < 16; t++) {
		var f = desFeistel(right, keys[t]);
		var newRight = [];
		for (i = 0; i < 32; i++) {
			newRight[i] = left[i] ^ f[i];
		}
		left = right;
		right = newRight;
	}
	var end = right.concat(left);
	var out = [];
	for (i = 0; i < 64; i++) {
		out[i] = end[DES_FP[i]];
	}
	return out;
}

function desFeistel(right, roundKey) {
	var e = [], s = [], p = [];
	var i, m, j;
	for (i = 0; i < 8; i++) {
		e[i * 6] = right[i == 0 ? 31 : i * 4 - 1];
		e[i * 6 + 1] = right[i * 4];
		e[i * 6 + 2] = right[i * 4 + 1];
		e[i * 6 + 3] = right[i * 4 + 2];
		e[i * 6 + 4] = right[i * 4 + 3];
		e[i * 6 + 5] = right[i == 7 ? 0 : i * 4 + 4];
	}
	for (i = 0; i < 48; i++) {
		e[i] ^= roundKey[i];
	}
	for (m = 0; m < 8; m++) {
		var row = e[m * 6] * 2 + e[m * 6 + 5];
		var col = e[m * 6 + 1] * 8 + e[m * 6 + 2] * 4 + e[m * 6 + 3] * 2 + e[m * 6 + 4];
		var v = DES_S[m][row][col];
		for (j = 0; j < 4; j++) {
			s[m * 4 + j] = (v >> (3 - j)) & 1;
		}
	}
	for (i = 0; i < 32; i++) {
		p[i] = s[DES_P[i]];
	}
	return p;
}
