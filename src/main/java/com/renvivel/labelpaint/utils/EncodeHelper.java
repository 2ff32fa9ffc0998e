/*
 * Turns a text into a barcode image with ZXing. setBarcodeFormat maps an EBarcodeType to a ZXing
 * BarcodeFormat and often rewrites the stored content on the way, by zero padding, check digits,
 * Codabar start and stop characters or uppercasing, or falls back to CODE_128 when the characters
 * do not fit. getDataMatrix builds encoder hints from the instance settings, encodes the content
 * and trims empty rows; encode and encodeAsBitmap turn that matrix into a Bitmap cropped to its
 * dark pixels. Content and options should be set before setBarcodeFormat, and the format before
 * encoding, since a fresh instance encodes as QR_CODE.
 */
package com.renvivel.labelpaint.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EncodeHelper  {
    /**
     * Allowed characters per symbology; checkCharset tests each character against them when
     * setBarcodeFormat picks a format automatically.
     */
    public static final String NUM_CHARSET = "0123456789";
    public static final String CODE_39_CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%";
    public static final String CODE_93_CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%abcd";
    public static final String CODEBAR_CHARSET = "0123456789-$:/.+ABCD";
    
    /**
     * Static, so setBackgroundColor on any instance changes every Bitmap built afterwards.
     */
    private static int foregroundColor = Color.BLACK;
    private static int backgroundColor = Color.WHITE;
    private String content;
    private String encoding;
    private ErrorCorrectionLevel errorCorrectionLevel;
    private SymbolShapeHint symbolShapeHint;
    private EMinSizeType minSizeType;
    /**
     * Stays 0, and pdf417Compaction stays null, until their setters run; both reach the hints only
     * for PDF_417.
     */
    private int pdf417ErrorLevel;
    private Compaction pdf417Compaction;
    private int margin;
    private BarcodeFormat barcodeFormat;
    /**
     * Created on the first encode and reused by this instance.
     */
    private MultiFormatWriter multiFormatWriter;
	
    
	
    /**
     * Starts as QR_CODE at error level M, UTF-8, no margin, no Data Matrix shape constraint and no
     * minimum size hint; content is stored as given until setBarcodeFormat adjusts it.
     */
    public EncodeHelper(String content){
    	this.errorCorrectionLevel = ErrorCorrectionLevel.M;
        this.margin = 0;
        this.encoding = EncodeConstans.ENCODING_UTF8;
        this.barcodeFormat = BarcodeFormat.QR_CODE;
        this.symbolShapeHint = SymbolShapeHint.FORCE_NONE;
        this.minSizeType = EMinSizeType.TYPE_MIN;
        this.content = content;
    }
    
    /**
     * True only for a non-empty string made entirely of ASCII digits 48 to 57; null and empty give
     * false.
     */
    private static boolean isNumeric(String string) {
    	if(string == null || string.equals("")){
    		return false;
    	}
		int i = 0;
		for (; i < string.length(); i++) {
			char chr = string.charAt(i);
			if (chr < 48 || chr > 57)
				break;
		}
		if (i == string.length())
			return true;
		else
			return false;

	}
    
    static private int[] barcodeTypeMap = null;
    /**
     * Maps each EBarcodeType ordinal to the case number used in setBarcodeFormat's switch, built
     * once and cached in the static field. Each store is guarded, so a missing constant leaves its
     * slot 0, which no case matches. UPC_EAN_EXTENSION gets 18 and NONE 20, neither of which has a
     * case, so both leave format and content as they were.
     */
    private static int[] getBarcodeTypeMap(){
        if(barcodeTypeMap != null){
            return barcodeTypeMap;
        }
        int[] map = new int[EBarcodeType.values().length];
        try {
			map[EBarcodeType.AZTEC.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.BARCODE_1D_AUTO.ordinal()] = 19;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.CODABAR.ordinal()] = 2;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.CODE_128.ordinal()] = 5;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.CODE_39.ordinal()] = 3;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.CODE_93.ordinal()] = 4;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.DATA_MATRIX.ordinal()] = 6;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.EAN_13.ordinal()] = 8;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.EAN_8.ordinal()] = 7;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.ISBN.ordinal()] = 10;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.ITF.ordinal()] = 9;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.MAXICODE.ordinal()] = 11;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.NONE.ordinal()] = 20;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.PDF_417.ordinal()] = 12;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.QR_CODE.ordinal()] = 13;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.RSS_14.ordinal()] = 14;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.RSS_EXPANDED.ordinal()] = 15;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.UPC_A.ordinal()] = 16;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.UPC_E.ordinal()] = 17;
		}catch (NoSuchFieldError e) {
		}try{
			map[EBarcodeType.UPC_EAN_EXTENSION.ordinal()] = 18;
		}catch (NoSuchFieldError e) {
		}
        barcodeTypeMap = map;
        return map;
    }
    
    /**
     * Picks the ZXing format for the requested type, adjusts the content to fit it, then stores
     * and returns that content. For AZTEC, MAXICODE, RSS_14, RSS_EXPANDED, unmatched types and
     * some failed digit checks, barcodeFormat keeps its earlier value.
     */
    public String setBarcodeFormat(EBarcodeType type){
        String newContent = content;
        int len = newContent.length();
        switch (getBarcodeTypeMap()[type.ordinal()]) {
            case 1:
                break;
            case 2:
                // The pattern needs at least one character, so empty content goes to CODE_128 here
                // and never reaches the charAt calls below.
                if(!newContent.matches("[0-9-$:/.+ABCD]+")) {
                    barcodeFormat = BarcodeFormat.CODE_128;
                    break;
                }
                barcodeFormat = BarcodeFormat.CODABAR;
                char firstChar = newContent.charAt(0);
                char lastChar = content.charAt(newContent.length() - 1);
                // Adds start A when none of A to D leads and stop T when the last character is no
                // valid stop: 12345 becomes A12345T, while A123B stays unchanged.
                if(firstChar!='A' && firstChar!='B' && firstChar!='C' && firstChar!='D'){
                    newContent = "A" + newContent;
                }
                if(lastChar != 'A' &&
                   lastChar != 'B' &&
                   lastChar != 'C' &&
                   lastChar != 'D' &&
                   lastChar != 'T' &&
                   lastChar != 'N' &&
                   lastChar != '*' &&
                   lastChar != 'E' ){
                    newContent += "T";
                }
                break;
            case 3:
            	// The uppercase text is stored even when the format falls back to CODE_128.
            	newContent = newContent.toUpperCase(Locale.getDefault());
                if(newContent.matches("[0-9A-Z-.$/+%]+"))
                    barcodeFormat = BarcodeFormat.CODE_39;
                else
                    barcodeFormat = BarcodeFormat.CODE_128;
                break;
            case 4:
                // CODE_93 content is encoded as CODE_39
                barcodeFormat = BarcodeFormat.CODE_39;
                break;
            case 5:
                barcodeFormat = BarcodeFormat.CODE_128;
                break;
            case 6:
                barcodeFormat = BarcodeFormat.DATA_MATRIX;
                break;
            case 7:
            case 8:
                // Non-numeric content leaves both format and content unchanged.
                if(!isNumeric(newContent)) break;
                // By length: 13 or more passes as EAN_13 unchanged; 9 to 12 and up to 5 are zero
                // padded to 12 digits plus a check digit, so 12345 becomes 000000012345 and then
                // 0000000123457; 6 to 8 depend on the requested type.
                if(len >= 13){
                    barcodeFormat = BarcodeFormat.EAN_13;
                }
                else if (8 < len && len <= 12 || len <= 5) {
                    barcodeFormat = BarcodeFormat.EAN_13;
                    newContent = "000000000000".substring(0, 12 - len) + newContent;
                    newContent = addUpcACheckDigit(newContent);
                }
                else {
                		if(type==EBarcodeType.EAN_13){
                			barcodeFormat = BarcodeFormat.EAN_13;
                            newContent = "000000000000".substring(0, 12 - len) + newContent;
                            newContent = addUpcACheckDigit(newContent);
                		}else{
                			 // 8 digits are kept, 7 get a check digit (1234567 becomes 12345670),
                			 // 6 get a leading zero first.
                			 barcodeFormat = BarcodeFormat.EAN_8;
                			 if (len == 8) 
                	            break;
                			 switch (len) 
                			 {
                	          case 7:
                	            newContent = addEan8CheckDigit(newContent);
                	            break;
                	          case 6:
                	            newContent = "0" + newContent;
                	            newContent = addEan8CheckDigit(newContent);
                	            break;
                	          default:
                	            break;
                			 }
                		}
                }
                break;
            case 9:
                if(!newContent.matches("[0-9]+")) {
                    barcodeFormat = BarcodeFormat.CODE_128;
                    break;
                }
                barcodeFormat = BarcodeFormat.ITF;
                // ITF encodes digits in pairs, so odd lengths get a leading zero: 123 becomes
                // 0123.
                if((len & 1) == 1)
                    newContent = "0" + newContent;
                break;
            case 10:
                if(!newContent.matches("[0-9]+")) {
                    barcodeFormat = BarcodeFormat.CODE_128;
                    break;
                }
                // 13 digits count as EAN_13 only with prefix 978 or 979; otherwise, as with
                // lengths 11 and 12, nothing changes.
                if(len == 13){
                    String head = newContent.substring(0, 3);
                    if(!head.equals("978") &&
                       !head.equals("979"))
                        break;
                    barcodeFormat = BarcodeFormat.EAN_13;
                }
                else if (len <= 10) {
                    // Pads to 10 digits, drops the last one, prefixes 978 and adds a new check
                    // digit: 0306406152 becomes 9780306406157.
                    newContent = "0000000000".substring(0, 10 - len) + newContent;
                    newContent = addUpcACheckDigit("978" + newContent.substring(0, 9));
                    barcodeFormat = BarcodeFormat.EAN_13;
                }
                break;
            case 11:
                break;
            case 12:
                barcodeFormat = BarcodeFormat.PDF_417;
                break;
            case 13:
                barcodeFormat = BarcodeFormat.QR_CODE;
                break;
            case 14:
                break;
            case 15:
            	break;
            case 16:
	            barcodeFormat = BarcodeFormat.UPC_A;
	            // Longer content is cut to 12 characters; shorter content is left padded to 11, so
	            // 12345 becomes 00000012345, with no check digit added here.
	            if(newContent.length() >= 12 ){
	              newContent = newContent.substring(0, 12);
	            }
	            else if(newContent.length() < 12){
	              newContent = "000000000000".substring(0, 11 - newContent.length()) + newContent;
	            }
                break;
            case 17:
                barcodeFormat = BarcodeFormat.UPC_E;
                // Brings content to 7 or 8 characters: 8 or more are cut to 8, 6 get a leading
                // zero, fewer are padded to 7, so 1234 becomes 0001234.
                if(newContent.length() >= 8){
                    newContent = newContent.substring(0, 8);
                }
                else if(newContent.length() == 7){
                	char three=newContent.charAt(0);
                	// Number system 0 or 1 is kept; any other first digit is replaced by zero.
                	if(three=='0' || three == '1'){
                		break;
                 	}else{
                 		newContent = "0" + newContent.substring(1);
                 	}
                }
                else if(newContent.length() == 6){
                 	newContent = "0" + newContent;
                 }
                else if(newContent.length() < 6){
                    newContent = "000000".substring(0, 7 - newContent.length()) + newContent;
                   break;
                }
                break;
            case 19:
                // All-digit content: 8 digits give EAN_8, 13 give EAN_13, other lengths up to 80
                // give ITF when even and CODE_39 when odd, longer ones CODE_128.
                if(checkCharset(newContent,NUM_CHARSET)){
                	if(newContent.length() == 8) barcodeFormat = BarcodeFormat.EAN_8;
                	else if(newContent.length() == 13) barcodeFormat = BarcodeFormat.EAN_13;
                	else if(newContent.length() <= 80){
                		if((newContent.length()) % 2 == 0) barcodeFormat = BarcodeFormat.ITF;
                		else barcodeFormat = BarcodeFormat.CODE_39;
                	}
                	else barcodeFormat = BarcodeFormat.CODE_128;
                }else{
                	// Codabar is chosen only when the text starts with A to D, ends with T, N, *
                	// or E, and the characters from index 1 up to but not including the last two
                	// are digits; A123T checks 12 and qualifies. Anything else falls to CODE_39 or
                	// CODE_128.
                	if(checkCharset(newContent,CODEBAR_CHARSET)){
                		// Content shorter than three characters is not treated as Codabar, since
                		// the end index would fall below the start index.
                		if(newContent.length() > 2 &&
                				   checkCharset(newContent.substring(1, newContent.length() - 2),NUM_CHARSET) &&
                				   (newContent.startsWith("A") ||
                				   newContent.startsWith("B") ||
                				   newContent.startsWith("C") ||
                				   newContent.startsWith("D")) &&
                				   (newContent.endsWith("T") ||
                				   newContent.endsWith("N") ||
                				   newContent.endsWith("*") ||
                				   newContent.endsWith("E"))){
                			barcodeFormat = BarcodeFormat.CODABAR;
                		}else if(checkCharset(newContent,CODE_39_CHARSET)){
                			barcodeFormat = BarcodeFormat.CODE_39;
                		}else barcodeFormat = BarcodeFormat.CODE_128;
                	}else if(checkCharset(newContent,CODE_39_CHARSET)){
                		barcodeFormat = BarcodeFormat.CODE_39;
                	}else barcodeFormat = BarcodeFormat.CODE_128;
                }
                break;
        }
        // The adjusted text replaces the stored one, so getDataMatrix encodes it and a second call
        // starts from already adjusted content.
        content = newContent;
        return content;
    }
    
    
	/**
	 * For DATA_MATRIX only, scales the trimmed matrix by the smaller whole multiple of the two
	 * sides so modules stay square: a 20 by 20 matrix asked at 200 by 150 gives multiples 10 and 7
	 * and is drawn at 140 by 140.
	 */
	public Bitmap encodeAsBitmap(int width,int height) {
		BitMatrix bitMatrix = getDataMatrix(width,height);
		if(bitMatrix == null) return null;
		if(barcodeFormat == BarcodeFormat.DATA_MATRIX){
			int widthMultiple = width / bitMatrix.getWidth();
			int heightMultiple = height / bitMatrix.getHeight();
			// A multiple of 1 or less means scaling cannot grow the symbol, so it is drawn as is.
			if(widthMultiple <= 1 || heightMultiple <= 1) 
				return getBitmapByBitMatrix(bitMatrix);
			widthMultiple = widthMultiple > heightMultiple ? heightMultiple:widthMultiple;
	        bitMatrix = enLargeBitmatrix(bitMatrix,widthMultiple,widthMultiple,barcodeFormat);
		} 
        return getBitmapByBitMatrix(bitMatrix);
	}
	
    /**
     * Encodes content in barcodeFormat and returns a copy keeping every column but only the rows
     * from the first to the last dark bit. Negative sizes give null. If a step throws, the catch
     * returns whatever bitMatrix holds: null when encode failed, the untrimmed matrix when a later
     * step failed.
     */
    public BitMatrix getDataMatrix(int width, int height) {
        BitMatrix bitMatrix=null;
        if(width < 0 || height < 0) return null;
        if(barcodeFormat == null) return null;
        Map<EncodeHintType,Object> hints = new HashMap<EncodeHintType,Object>();
        hints.put(EncodeHintType.CHARACTER_SET, encoding);
        hints.put(EncodeHintType.MARGIN,margin);
        if(barcodeFormat == BarcodeFormat.QR_CODE)
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        else if(barcodeFormat == BarcodeFormat.PDF_417){
            hints.put(EncodeHintType.ERROR_CORRECTION, pdf417ErrorLevel);
            hints.put(EncodeHintType.PDF417_COMPACTION, pdf417Compaction);
        }
        else if(barcodeFormat == BarcodeFormat.DATA_MATRIX){
            hints.put(EncodeHintType.DATA_MATRIX_SHAPE, symbolShapeHint);
            // The minimum size is a square of the smaller requested side, capped at 144: 300 by
            // 200 gives 144 by 144, 100 by 120 gives 100 by 100.
            if(minSizeType == EMinSizeType.TYPE_AUTO){
            	int mix = width < height? width:height;
            	if(mix > 144) mix = 144;
            	hints.put(EncodeHintType.MIN_SIZE, new Dimension(mix, mix));
            }
        }
        if(multiFormatWriter == null)
        	multiFormatWriter = new MultiFormatWriter(); 
		try {
			Log.i("123", "mContent:"+content);
			bitMatrix = multiFormatWriter.encode(content, barcodeFormat, width, height, hints);
            // Only the row indexes of these corner bits are used, to bound the symbol vertically.
            int[] br = bitMatrix.getBottomRightOnBit();
            int[] tl = bitMatrix.getTopLeftOnBit();
            
            Log.i("EncodeHelper",String.format("result br[0]: %s ,br[1]: %s,tl[0]: %s,tl[1]: %s", br[0],br[1],tl[0],tl[1]));
            
            // keep the full width, cut the rows above and below the symbol
            BitMatrix cutMatrix = new BitMatrix(bitMatrix.getWidth(),br[1] - tl[1] + 1);
    		cutMatrix.clear();
            for (int i = 0; i < cutMatrix.getHeight(); i++){
              for (int j = 0; j < cutMatrix.getWidth(); j++){
                if (bitMatrix.get(j, tl[1] + i)) {
                  cutMatrix.set(j, i);
                }
              }
            }
			return cutMatrix;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return bitMatrix;
	}
    
	/**
	 * Like encodeAsBitmap without Data Matrix scaling; null when there is no matrix or no dark
	 * pixel.
	 */
	public Bitmap encode(int width,int height) {
        BitMatrix bitMatrix = getDataMatrix(width,height);
        Bitmap bitmap=null;
		if(bitMatrix != null)
			bitmap = getBitmapByBitMatrix(bitMatrix);
		return bitmap;
	}

    
    /**
     * Paints each module in the static foreground or background color, then crops to the dark
     * area. minX and minY come from the first dark pixel met scanning row by row, while maxX and
     * maxY are the largest seen. Returns null when no pixel is dark or when bitmap creation
     * throws.
     */
    public static Bitmap getBitmapByBitMatrix(BitMatrix matrix){
    	Bitmap bitmap = null;
    		 int minX = 0, minY = 0, maxX = 0, maxY = 0;
    	     boolean fouldPoint = false;
             int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
             for (int y = 0; y < matrix.getHeight(); y++) {
                 int offset = y * matrix.getWidth();
                 for (int x = 0; x < matrix.getWidth(); x++) {
                     pixels[offset + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                     if(pixels[offset + x] == foregroundColor){
                    	 if(!fouldPoint){
                    		 minX = x;
                    		 minY = y;
                    		 fouldPoint = true;
                    	 }
                    	 if(x > maxX){
                    		 maxX = x;
                    	 }
                    	 if(y > maxY){
                    		 maxY = y;
                    	 }
                     }
                 }
             }
            if(!fouldPoint) return null;
            
            try {
            	Bitmap cache = Bitmap.createBitmap(matrix.getWidth(),matrix.getHeight(), Bitmap.Config.ARGB_8888);
            	cache.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
            	bitmap = Bitmap.createBitmap(cache,minX, minY, maxX - minX + 1, maxY - minY + 1);
            }catch (Exception e) {
            }
    	return bitmap;
    }
        
    /**
     * Writes the static field, so every instance draws light modules in the new color from then
     * on.
     */
    public void setBackgroundColor(boolean isTransparent){
    	if(isTransparent){
    		backgroundColor = Color.TRANSPARENT;
    	}else{
    		backgroundColor = Color.WHITE;
    	}
    }
    /**
     * Does nothing when the name equals the current one. AUTO is resolved from the content stored
     * at call time, so set content first; later content changes are not re-guessed.
     */
    public void setEncoding(String encoding) {
        if(!this.encoding.equals(encoding)){
             if (encoding.equals(EncodeConstans.ENCODING_AUTO))
                 this.encoding = guessEncodingByText(this.content);
             else
                 this.encoding = encoding;
             Log.i("EncodeHelper","Func : setEncoding() ------ mEncoding = " + this.encoding);
         }
     }
    public void setmQRcodeErrorLevel(ErrorCorrectionLevel qrcodeErrorLevel) {
        this.errorCorrectionLevel = qrcodeErrorLevel;
    }
    public ErrorCorrectionLevel getmQRcodeErrorLevel() {
        return errorCorrectionLevel;
    }
    public void setmPDF471Compaction(Compaction errorLevel) {
    	this.pdf417Compaction = errorLevel;
    }
    public Compaction getmPDF471Compaction() {
        return pdf417Compaction;
    }
    public void setmPDF417ErrorLevel(int PDF417ErrorLevel) {
        this.pdf417ErrorLevel = PDF417ErrorLevel;
    }
    public int getmPDF417ErrorLevel() {
        return pdf417ErrorLevel;
    }
    public void setMargin(int margin){
    	this.margin = margin;
    }
    public int getMargin(){
    	return margin;
    }
    /**
     * Zero width and height pass the negative-size check; with TYPE_AUTO the Data Matrix minimum
     * becomes 0 by 0.
     */
    public BitMatrix getMinDataMatrix() {
        return getDataMatrix(0, 0);
    }
    /**
     * Null is ignored. New text is stored as given; padding, check digits and format choice wait
     * for the next setBarcodeFormat call.
     */
    public void setContent(String content){
        if(content==null) return ;
        if(this.content==null){
        	this.content = content;
        	return ;
        }
    	if(!this.content.equals(content)){
    		this.content = content;
    	}
    }
    public String getContent(){
    	return content;
    }
    public BarcodeFormat getmBarcodeFormat() {
        return barcodeFormat;
    }
    public void setSymbolShapeHint(SymbolShapeHint symbolShapeHint){
    	this.symbolShapeHint = symbolShapeHint;
    }
    public void setMinSizeType(EMinSizeType minSizeType){
    	this.minSizeType = minSizeType;
    }
    
    /**
     * True only when every character of str occurs in charset; null gives false, an empty string
     * true.
     */
    public static boolean checkCharset(String str,String charset)
    {
      if (str != null){
        for (int i = 0; i < str.length(); i++) {
          if(charset.indexOf(str.charAt(i)) == -1)
            return false;
        }
        return true;
      }else return false;
    }
    
    /**
     * Weights the first 12 digits 1 on even indexes and 3 on odd ones and returns them plus the
     * check digit; 13 or more characters come back unchanged. For 978030640615 the sums are 27 and
     * 22, 66 + 27 = 93, check (10 - 3) % 10 = 7.
     */
    private static String addUpcACheckDigit(String s)
    {
      if (s.length() < 13) {
        int sum = 0;
        for (int i = 0; i < 12; i += 2) {
          sum += s.charAt(i) - '0';
        }
        int sum2 = 0;
        for (int i = 1; i < 12; i += 2) {
          sum2 += s.charAt(i) - '0';
        }
        int check = (10 - (sum2 * 3 + sum) % 10) % 10;
        return s.substring(0, 12) + String.valueOf(check);
      }
      return s; 
    }
    
    /**
     * Only 7-character input gets a digit, weighting indexes 0, 2, 4, 6 by 3 and 1, 3, 5 by 1: for
     * 1234567 the sums are 16 and 12, 48 + 12 = 60, check 0.
     */
    private static String addEan8CheckDigit(String s)
    {
      if (s.length() == 7)
      {
    	  int result = 0;
          int oddSum = 0;
          int evenSum = 0;
          for (int i = 0; i < 7; i += 2) {
            evenSum += (s.charAt(i) - '0');
          }
          for (int i = 1; i < 7; i += 2) {
            oddSum += (s.charAt(i) - '0');
          }
          result = (10 - (oddSum + evenSum * 3) % 10) % 10;
          return s + String.valueOf(result);
      }
      return s;
    }
    /**
     * UTF-8 when any character is above U+00FF, otherwise ISO-8859-1, so text such as café stays
     * single byte.
     */
    public static String guessEncodingByText(CharSequence text){
        for (int i = 0; i < text.length(); i++){
          if (text.charAt(i) > '\u00ff'){
            return "UTF-8";
          }
        }
        return "ISO-8859-1";
    }
    
    /**
     * Turns each dark module into a horizontalRatio by verticalRatio block: 21 by 21 at ratio 3
     * becomes 63 by 63. Negative ratios become 1, 1 by 1 returns the source itself, and QR_CODE
     * uses the smaller ratio on both axes.
     */
    public static BitMatrix enLargeBitmatrix(BitMatrix srcMatrix ,int horizontalRatio, int verticalRatio,BarcodeFormat barcodeFormat){
    	if(horizontalRatio < 0) horizontalRatio = 1;
    	if(verticalRatio < 0) verticalRatio = 1;
        if(horizontalRatio == 1 && verticalRatio == 1) return srcMatrix;
        if(barcodeFormat == BarcodeFormat.QR_CODE){
        	horizontalRatio = verticalRatio = Math.min(horizontalRatio, verticalRatio);
        }
        BitMatrix lasMatrix = new BitMatrix(srcMatrix.getWidth() * horizontalRatio, srcMatrix.getHeight() * verticalRatio); 
        lasMatrix.clear();
        for(int j = 0; j < srcMatrix.getHeight(); j++)
        {
		   for(int i = 0; i < srcMatrix.getWidth(); i++)
		   {
			  if(srcMatrix.get(i, j))
                  lasMatrix.setRegion(i * horizontalRatio,j * verticalRatio, horizontalRatio, verticalRatio);
		   }
        }
    	return lasMatrix;
    }
    
    /**
     * Keeps the top-left pixel of each block; sizes are integer divided, so 65 wide at ratio 3
     * becomes 21 wide, sampling columns 0, 3 up to 60. Negative ratios become 1, and 1 by 1
     * returns the source itself.
     */
    public static BitMatrix shrinkBitMatrix(BitMatrix srcMatrix ,int horizontalRatio, int verticalRatio){
    	if(horizontalRatio < 0) horizontalRatio = 1;
    	if(verticalRatio < 0) verticalRatio = 1;
        if(horizontalRatio == 1 && verticalRatio == 1) return srcMatrix;
        BitMatrix lasMatrix = new BitMatrix(srcMatrix.getWidth() / horizontalRatio, srcMatrix.getHeight() / verticalRatio); 
        lasMatrix.clear();
        for(int j = 0; j < lasMatrix.getHeight(); j++)
        {
		   for(int i = 0; i < lasMatrix.getWidth(); i++)
		   {
			  if(srcMatrix.get(i * horizontalRatio, j * verticalRatio))
                  lasMatrix.set(i, j);
		   }
        }
    	return lasMatrix;
    }
}
