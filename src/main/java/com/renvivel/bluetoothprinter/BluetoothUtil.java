/*
 * Holds printer setting codes with their bounds and defaults, plus static package-level helpers
 * for building and reading byte frames and preparing images. The frame helpers compute an
 * inverted-sum checksum, write and read a one- or two-byte length field, and read big-endian
 * integers. The array helpers copy, clear and compare byte rows, treating a shorter row as padded
 * with zeros. The image helpers convert RGB to gray, rotate a bitmap into a fresh ARGB_8888 copy,
 * and count set bits. The only shared state is a bit-count lookup table that the static
 * initializer fills when the class loads, before any method can use it.
 */
package com.renvivel.bluetoothprinter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BluetoothUtil {

	public static final int LANGUAGE_ENGLISH = 0x01;
	public static final int LANGUAGE_CHINESE = 0x11;

	public static final int DIR_HORIZONTAL = 0;
	public static final int DIR_ROTATERIGHT90 = 1;
	public static final int DIR_ROTATE180 = 2;
	public static final int DIR_ROTATELEFT90 = 3;

	public static final int DIR_ROTATERIGHT90_ANGLE = 90;
	public static final int DIR_ROTATELEFT90_ANGLE = 270;
	public static final int DIR_ROTATE180_ANGLE = 180;

	public static final int GAP_NONE = 0;
	public static final int GAP_HOLE = 1;
	public static final int GAP_GAP = 2;
	public static final int GAP_BLACK = 3;
	public static final int GAP_UNSET = 4;

	public static final int PRINT_QUALITY_LOW = 0;
	public static final int PRINT_QUALITY_MID = 1;
	public static final int PRINT_QUALITY_HIGH = 2;

	public static final int MOTOR_MODE_AUTO = 0;
	public static final int MOTOR_MODE_ECONOMICAL = 12;
	public static final int MOTOR_MODE_MIN_SOUND = 116;
	public static final int MOTOR_MODE_MAX_POWER = 22;

	public static final int DEVICE_TYPE_HEAT_TRANSFER = 0x01;
	public static final int DEVICE_TYPE_HEAT_SENSITIVE = 0x02;
	public static final int DEVICE_TYPE_CONSUMABLE_WRITER = 0xF0;
	public static final int DEVICE_TYPE_OTHER_DEVICE = 0xFF;
	/**
	 * The MIN_, MAX_ and DEFAULT_ values below are plain constants; nothing in this class checks
	 * input against them. The gap-type bounds 0..4 cover exactly the five GAP_ codes, and the
	 * direction bounds 0..270 cover the angle constants, with 0 shared by DIR_HORIZONTAL.
	 */
	public static final int MIN_THRESHOLD = 0;
	public static final int MAX_THRESHOLD = 0xFF;
	public static final int MIN_PRINT_DIRECTION = DIR_HORIZONTAL;
	public static final int MAX_PRINT_DIRECTION = DIR_ROTATELEFT90_ANGLE;
	public static final int MIN_GAP_TYPE = 0;
	public static final int MAX_GAP_TYPE = 4;
	public static final int MIN_GAP_LEN = 0;
	public static final int MIN_PRINT_QUALITY = 0;
	public static final int MAX_PRINT_QUALITY = 2;
	public static final int MIN_PRINT_DENSITY = 0;
	public static final int MAX_PRINT_DENSITY = 19;
	public static final int MIN_PRINT_SPEED = 0;
	public static final int MAX_PRINT_SPEED = 4;
	public static final int MIN_AUTO_POWEROFF = 0;
	public static final int MIN_LANGUAGE = 0;
	public static final int MIN_MOTOR_MODE = 0;
	public static final int DEFAULT_THRESHOLD = 192;
	public static final int DEFAULT_GAP_TYPE = GAP_GAP;
	public static final int DEFAULT_GAP_LEN = 3 * 100;
	public static final int DEFAULT_PRINT_QUALITY = PRINT_QUALITY_MID;
	public static final int DEFAULT_PRINT_SPEED = 2;
	public static final int DEFAULT_PRINT_DIRECTION = DIR_HORIZONTAL;
	public static final int DEFAULT_PRINT_DENSITY = 5;
	public static final int DEFAULT_PRINT_COPIES = 1;
	public static final int DEFAULT_AUTO_POWEROFF = 15;
	public static final int DEFAULT_LANGUAGE = LANGUAGE_CHINESE;
	public static final int DEFAULT_MOTOR_MODE = MOTOR_MODE_AUTO;

	/**
	 * Entry v is the number of 1 bits in the unsigned byte value v, for example 7 -> 3 and 255 ->
	 * 8; the static initializer assigns it.
	 */
	private static int[] bitCountTable;

	// Inverted sum of bytes 1..len; the start argument is not used.
	static byte checksum(byte[] buf, int start, int len) {
		if (buf == null) {
			throw new NullPointerException("The byte array is null.");
		}
		// Needs at least two bytes and 0 < len < buf.length, so a len of 0 also ends in
		// IndexOutOfBoundsException. Example: if bytes 1 and 2 are 0x10 and 0x20, the sum is 0x30
		// and the returned byte is 0xCF.
		if (buf != null && buf.length > 1 && len >= 0 && len < buf.length) {
			if (len > 0) {
				int sum = 0;
				for (int i = 1; i <= len; i++) {
					sum += buf[i] & 0xFF;
				}
				return (byte) ~sum;
			}
		}
		throw new IndexOutOfBoundsException("The index is out of bounds.");
	}

	static int toUnsigned(byte b) {
		return b & 0xFF;
	}

	// A first byte of 192 or more marks a two-byte length with 14 significant bits.
	static int decodeLength(byte byte1, byte byte2) {
		int length = (byte1 & 0xFF);
		if (length >= 192) {
			// Keeps the low 6 bits of the first byte as the high part. Example: 0xC1, 0x2C gives
			// (0x01 << 8) | 0x2C = 300, the inverse of encodeLength(300). Below 192 the second
			// byte is ignored.
			length = ((length & 0x3F) << 8) & 0xFFFFFFFF | (byte2 & 0xFF);
		}
		return length;
	}

	static int lengthFieldSize(int serialDataLen) {
		int dateLenByteNum = 0;
		// Gives the byte count that encodeLength produces for lengths in 0..0x3FFF: 191 needs 1
		// byte and 192 needs 2.
		if (serialDataLen < 192) {
			dateLenByteNum = 1;
		} else {
			dateLenByteNum = 2;
		}
		return dateLenByteNum;
	}

	static int toGray(int red, int green, int blue) {
		// The weights add up to 1, so gray stays within the channel range. The cast truncates:
		// (100, 200, 50) gives 30 + 118 + 5.5 = 153.5, which becomes 153.
		return (int) (0.3 * red + 0.59 * green + 0.11 * blue);
	}

	static int countBits(byte[] data) {
		int count = 0;
		for (int i = 0; i < data.length; i++) {
			int value = data[i] & 0xFF;
			// Masking with 0xFF turns a signed byte such as -1 into the index 255. Example: {0x0F,
			// 0xFF} counts 4 + 8 = 12.
			count += bitCountTable[value];
		}
		return count;
	}

	static Bitmap rotateBitmap(Bitmap bit, int degrees) {
		Bitmap result = null;
		Canvas canvas;
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			// Rotates about the centre. With filtering on, createBitmap sizes its output to the
			// rotated bounds, so a 90 or 270 degree turn swaps width and height.
			matrix.setRotate(degrees, (float) bit.getWidth() / 2,
					(float) bit.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
						bit.getHeight(), matrix, true);
				if (bit != b2) {
					bit = b2;
				}
			} catch (OutOfMemoryError ex) {
				// Running out of memory during the rotation returns null instead of throwing, so
				// callers must handle a null result.
				return null;
			}
			// Both branches draw the image into a new ARGB_8888 bitmap of the same size at 0,0.
			// The caller therefore always gets a separate copy, even when degrees is 0.
			result = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(),
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(result);
		} else {
			result = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(),
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(result);
		}
		canvas.drawBitmap(bit, 0, 0, paint);
		return result;
	}

	static boolean isSameLine(byte[] line, byte[] lastLine) {
		if (line == null || lastLine == null) {
			throw new NullPointerException("The line data is null.");
		}
		// Compares the common prefix first. Any extra bytes in the longer row must be zero, so
		// {1,2} matches {1,2,0,0} but not {1,2,0,3}.
		int length = line.length < lastLine.length ? line.length
				: lastLine.length;
		for (int i = 0; i < length; i++) {
			if (line[i] != lastLine[i]) {
				return false;
			}
		}
		if (line.length > lastLine.length) {
			for (int i = length; i < line.length; i++) {
				if (line[i] != 0) {
					return false;
				}
			}
		} else if (lastLine.length > line.length) {
			for (int i = length; i < lastLine.length; i++) {
				if (lastLine[i] != 0) {
					return false;
				}
			}
		}
		return true;
	}

	static byte[] fillZero(byte[] dst, byte value) {
		if (dst == null) {
			throw new NullPointerException("The byte Array is null.");
		} else {
			// Writes 0 into every element in place and returns the same array, which lets
			// encodeLength allocate and clear in one expression.
			for (int i = 0; i < dst.length; i++) {
				dst[i] = 0;
			}
			return dst;
		}
	}

	static byte[] copyBytesAt(byte[] src, int src_offset, byte[] dst,
			int length) {
		// Writes into dst starting at index 0.
		return copyBytes(src, src_offset, dst, 0, length);
	}

	static byte[] copyBytes(byte[] src, int src_offset, byte[] dst,
			int dst_offset, int length) {
		if (src == null || dst == null) {
			// A null source or destination copies nothing and returns dst as given, which may
			// itself be null.
			return dst;
		}
		int i, flmt;
		if (src_offset < 0) {
			src_offset = 0;
		}
		if (dst_offset < 0) {
			dst_offset = 0;
		}
		// Negative offsets are first clamped to 0, then the length is capped at the room left in
		// both arrays. Example: src of 10 bytes from offset 8 into dst of 5 bytes at offset 1,
		// with length 4, copies only 2 bytes. An offset past the end or a negative length copies
		// nothing.
		flmt = (src.length - src_offset) < (dst.length - dst_offset) ? (src.length - src_offset)
				: (dst.length - dst_offset);
		if (length > flmt) {
			length = flmt;
		}
		for (i = 0; i < length; i++) {
			dst[dst_offset + i] = src[src_offset + i];
		}
		return dst;
	}

	static byte[] copyPrefix(byte[] src, byte[] dst, int length) {
		// Copies from the start of src into the start of dst.
		return copyBytesTo(src, dst, 0, length);
	}

	static byte[] copyBytesTo(byte[] src, byte[] dst, int dst_offset, int length) {
		// Reads from the start of src.
		return copyBytes(src, 0, dst, dst_offset, length);
	}

	static int[] clearInts(int[] dst, int value) {
		if (dst == null) {
			throw new NullPointerException("The int Array is null.");
		} else {
			// Clears every element to 0 in place and returns the same array.
			for (int i = 0; i < dst.length; i++) {
				dst[i] = 0;
			}
			return dst;
		}
	}

	static int firstNonZeroIndex(byte[] data) {
		int i = 0;
		// Returns data.length when every byte is zero, and 0 for an empty array.
		for (i = 0; i < data.length; i++) {
			if (data[i] != 0) {
				break;
			}
		}
		return i;
	}

	// Reads a big-endian value from bytes 0..lastIndex; the offset argument is not used.
	static int decodeValue(byte[] data, int offset, int lastIndex) {
		if (data == null) {
			throw new NullPointerException("The byte array is null.");
		} else {
			long value = 0;
			// Accepts lastIndex 0..3 inside the array, so at most four bytes are read. Example:
			// {0x01, 0x02} with lastIndex 1 gives 0x0102 = 258.
			if ((data.length > 0)
					&& lastIndex >= 0
					&& lastIndex < data.length
					&& (lastIndex + 1) <= 4) {
				for (int i = 0; i <= lastIndex; i++) {
					// The shift is done in int, so a first byte of 0x80 or more with lastIndex 3
					// becomes negative and sign-extends into the long. The range check below then
					// throws NumberFormatException.
					value |= (data[i] & 0xFF) << ((lastIndex - i) * 8);
				}

				if (value > Integer.MAX_VALUE || value < 0) {
					throw new NumberFormatException("The number is out of range!");
				}
				value = value & 0x7FFFFFFF;
				return (int) value;
			} else {
				throw new IndexOutOfBoundsException("The index is out of bounds.");
			}
		}
	}

	static byte[] encodeLength(int length) {
		byte[] data = null;
		// Values above 0x3FFF (16383) or below 0 don't fit the 14-bit field and return null.
		// Example: 300 becomes 0xC1, 0x2C.
		if (length >= 0 && length <= 0x3FFF) {
			if (length < 192) {
				data = new byte[1];
				data[0] = (byte) length;
			} else {
				data = fillZero(new byte[2], (byte) 0);
				data[0] = (byte) 0xC0;
				data[0] |= (byte) ((length >> 8) & 0x3F);
				data[1] = (byte) (length & 0xFF);
			}
			return data;
		}
		return null;
	}

	static String formatVersion(int version) {
		// Splits the value into high and low nibble digits, so 0x23 (35) gives "2.3".
		return (version / 16) + "." + version % 16;
	}

	static boolean isAllZero(byte[] line) {
		if (line == null) {
			throw new NullPointerException("The line data is null.");
		}
		// An empty row counts as all zero; a null row throws NullPointerException.
		for (int i = 0; i < line.length; i++) {
			if (line[i] != 0) {
				return false;
			}
		}
		return true;
	}
	static {
		// Entry 0 is left at the array default of 0. Every other entry holds the set-bit count of
		// its index, so countBits can sum one lookup per byte.
		int[] table = new int[256];
		table[1] = 1;
		table[2] = 1;
		table[3] = 2;
		table[4] = 1;
		table[5] = 2;
		table[6] = 2;
		table[7] = 3;
		table[8] = 1;
		table[9] = 2;
		table[10] = 2;
		table[11] = 3;
		table[12] = 2;
		table[13] = 3;
		table[14] = 3;
		table[15] = 4;
		table[16] = 1;
		table[17] = 2;
		table[18] = 2;
		table[19] = 3;
		table[20] = 2;
		table[21] = 3;
		table[22] = 3;
		table[23] = 4;
		table[24] = 2;
		table[25] = 3;
		table[26] = 3;
		table[27] = 4;
		table[28] = 3;
		table[29] = 4;
		table[30] = 4;
		table[31] = 5;
		table[32] = 1;
		table[33] = 2;
		table[34] = 2;
		table[35] = 3;
		table[36] = 2;
		table[37] = 3;
		table[38] = 3;
		table[39] = 4;
		table[40] = 2;
		table[41] = 3;
		table[42] = 3;
		table[43] = 4;
		table[44] = 3;
		table[45] = 4;
		table[46] = 4;
		table[47] = 5;
		table[48] = 2;
		table[49] = 3;
		table[50] = 3;
		table[51] = 4;
		table[52] = 3;
		table[53] = 4;
		table[54] = 4;
		table[55] = 5;
		table[56] = 3;
		table[57] = 4;
		table[58] = 4;
		table[59] = 5;
		table[60] = 4;
		table[61] = 5;
		table[62] = 5;
		table[63] = 6;
		table[64] = 1;
		table[65] = 2;
		table[66] = 2;
		table[67] = 3;
		table[68] = 2;
		table[69] = 3;
		table[70] = 3;
		table[71] = 4;
		table[72] = 2;
		table[73] = 3;
		table[74] = 3;
		table[75] = 4;
		table[76] = 3;
		table[77] = 4;
		table[78] = 4;
		table[79] = 5;
		table[80] = 2;
		table[81] = 3;
		table[82] = 3;
		table[83] = 4;
		table[84] = 3;
		table[85] = 4;
		table[86] = 4;
		table[87] = 5;
		table[88] = 3;
		table[89] = 4;
		table[90] = 4;
		table[91] = 5;
		table[92] = 4;
		table[93] = 5;
		table[94] = 5;
		table[95] = 6;
		table[96] = 2;
		table[97] = 3;
		table[98] = 3;
		table[99] = 4;
		table[100] = 3;
		table[101] = 4;
		table[102] = 4;
		table[103] = 5;
		table[104] = 3;
		table[105] = 4;
		table[106] = 4;
		table[107] = 5;
		table[108] = 4;
		table[109] = 5;
		table[110] = 5;
		table[111] = 6;
		table[112] = 3;
		table[113] = 4;
		table[114] = 4;
		table[115] = 5;
		table[116] = 4;
		table[117] = 5;
		table[118] = 5;
		table[119] = 6;
		table[120] = 4;
		table[121] = 5;
		table[122] = 5;
		table[123] = 6;
		table[124] = 5;
		table[125] = 6;
		table[126] = 6;
		table[127] = 7;
		table[128] = 1;
		table[129] = 2;
		table[130] = 2;
		table[131] = 3;
		table[132] = 2;
		table[133] = 3;
		table[134] = 3;
		table[135] = 4;
		table[136] = 2;
		table[137] = 3;
		table[138] = 3;
		table[139] = 4;
		table[140] = 3;
		table[141] = 4;
		table[142] = 4;
		table[143] = 5;
		table[144] = 2;
		table[145] = 3;
		table[146] = 3;
		table[147] = 4;
		table[148] = 3;
		table[149] = 4;
		table[150] = 4;
		table[151] = 5;
		table[152] = 3;
		table[153] = 4;
		table[154] = 4;
		table[155] = 5;
		table[156] = 4;
		table[157] = 5;
		table[158] = 5;
		table[159] = 6;
		table[160] = 2;
		table[161] = 3;
		table[162] = 3;
		table[163] = 4;
		table[164] = 3;
		table[165] = 4;
		table[166] = 4;
		table[167] = 5;
		table[168] = 3;
		table[169] = 4;
		table[170] = 4;
		table[171] = 5;
		table[172] = 4;
		table[173] = 5;
		table[174] = 5;
		table[175] = 6;
		table[176] = 3;
		table[177] = 4;
		table[178] = 4;
		table[179] = 5;
		table[180] = 4;
		table[181] = 5;
		table[182] = 5;
		table[183] = 6;
		table[184] = 4;
		table[185] = 5;
		table[186] = 5;
		table[187] = 6;
		table[188] = 5;
		table[189] = 6;
		table[190] = 6;
		table[191] = 7;
		table[192] = 2;
		table[193] = 3;
		table[194] = 3;
		table[195] = 4;
		table[196] = 3;
		table[197] = 4;
		table[198] = 4;
		table[199] = 5;
		table[200] = 3;
		table[201] = 4;
		table[202] = 4;
		table[203] = 5;
		table[204] = 4;
		table[205] = 5;
		table[206] = 5;
		table[207] = 6;
		table[208] = 3;
		table[209] = 4;
		table[210] = 4;
		table[211] = 5;
		table[212] = 4;
		table[213] = 5;
		table[214] = 5;
		table[215] = 6;
		table[216] = 4;
		table[217] = 5;
		table[218] = 5;
		table[219] = 6;
		table[220] = 5;
		table[221] = 6;
		table[222] = 6;
		table[223] = 7;
		table[224] = 3;
		table[225] = 4;
		table[226] = 4;
		table[227] = 5;
		table[228] = 4;
		table[229] = 5;
		table[230] = 5;
		table[231] = 6;
		table[232] = 4;
		table[233] = 5;
		table[234] = 5;
		table[235] = 6;
		table[236] = 5;
		table[237] = 6;
		table[238] = 6;
		table[239] = 7;
		table[240] = 4;
		table[241] = 5;
		table[242] = 5;
		table[243] = 6;
		table[244] = 5;
		table[245] = 6;
		table[246] = 6;
		table[247] = 7;
		table[248] = 5;
		table[249] = 6;
		table[250] = 6;
		table[251] = 7;
		table[252] = 6;
		table[253] = 7;
		table[254] = 7;
		table[255] = 8;
		bitCountTable = table;
	}
}
