/*
 * Renders a timestamp as a text label in a bitmap and draws it on the label canvas, with a resize
 * handle. The constructor stores the time string and size, then init runs initBitmap. initBitmap
 * reformats the time with the selected date and time patterns, wraps it to fit through
 * getTextReelHeight, and paints each row into tempImg. rate rotates tempImg into img and swaps
 * width and height on quarter-turn changes. draw and isscale place the handle at the same edge
 * point for each angle, and zoom resizes then re-renders.
 */
package com.zenvania.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.view.stv.tool.Global;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeElement extends Element{

	public Bitmap img;
	public Bitmap tempImg;
	public String time;
	String[] drawTextList;
	public int fontColor=Color.BLACK;
	public int textMode=0;
	public float OneTextWidth=0;
	public float OneTextHeight=0;
	public int textRowMode=0;
	public float textRowSpace=0;
	public int autoBreak=1;
	public int date_format=1;
	public int time_format=1;
	/**
	 * date_format and time_format index these arrays, and the pattern is the date entry followed
	 * by the time entry. replaceAll strips the index-0 placeholder, so choosing it leaves that
	 * half empty. Example: date_format 1 with time_format 2 gives "yyyy-MM-dd  HH:mm".
	 */
	public String date_choice[]={"无","yyyy-MM-dd  ","yyyy年MM月dd日  ","yyyy年MM月  ","MM月dd日  ","yyyy-MM  ","MM-dd  ","yyyy/MM/dd  ","yyyy/MM  ","MM/dd  "};
	public String date_choiceTW[]={"none","yyyy-MM-dd","yyyy-MM","MM-dd","yyyy/MM/dd","yyyy/MM","MM/dd"};
	public String time_choice[]={"无","HH:mm:ss","HH:mm","mm:ss"};
	public String time_choiceTW[]={"none","HH:mm:ss ","HH:mm  ","mm:ss  "};
	/**
	 * ontime is parsed with the pattern "yyyy-MM-dd  HH:mm:ss" (two spaces). content only lasts
	 * until initBitmap overwrites _content.
	 */
	public TimeElement(Context context, String content, float w, float h,String ontime) {
		super(context);
		this.Title="日期属性";
		this._content=content;
		this.width=w;
		this.height=h;
		type=9;
		fontIndex=20;
		time=ontime;
		// This must run before init, because initBitmap measures text with fontSize.
		setFontSize();
		init();
	}
	@Override
	public void setFontSize() {
		// The Global table entry is multiplied by 8 and by the current scale of
		// DrawArea.dragView.lb.
		this.fontSize=Global.fontSize[fontIndex]*8f*DrawArea.dragView.lb.scale;
	}
	@Override
	public void init() {
		super.init();
		initBitmap();
		// img starts from the unrotated render. rate(rate) then applies the current angle; offset
		// is 0, so the size is not swapped.
		this.img=tempImg;
		rate(rate);
	}
	public void initBitmap()
	{
		Paint p=new Paint();
		p.setAntiAlias(true);
		try {
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			// If parsing fails, the stack trace is printed and rendering goes on with the previous
			// _content.
			Date date=format.parse(time);
			
		// Country CN uses date_choice/time_choice; every other country uses the TW arrays.
		if (_context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			SimpleDateFormat sdf =new SimpleDateFormat(date_choice[date_format].replaceAll("无","") + time_choice[time_format].replaceAll("无",""));
			_content=sdf.format(date);
		}else if (_context.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			SimpleDateFormat sdf =new SimpleDateFormat(date_choiceTW[date_format].replaceAll("none","") + time_choiceTW[time_format].replaceAll("none",""));
			_content=sdf.format(date);
		}else {
			SimpleDateFormat sdf =new SimpleDateFormat(date_choiceTW[date_format].replaceAll("none","") + time_choiceTW[time_format].replaceAll("none",""));
			_content=sdf.format(date);
		}} catch (ParseException e) {
			e.printStackTrace();
		}
		if(typeface!=null){
			p.setTypeface(typeface);
		}
		p.setTextSize(fontSize); 
		p.setFakeBoldText(fontBlod==0?false:true);//设置字体加粗
	    p.setTextSkewX(fontItalic==0?0:-0.25f);//设置字体倾斜
	    p.setUnderlineText(fontUnderline==0?false:true);//设置字体加下划线
		p.setStrikeThruText(fontDelete==0?false:true);
		p.setColor(fontColor);
		p.setStrokeCap(Paint.Cap.ROUND);  
        p.setStrokeJoin(Paint.Join.ROUND);  		 
		p.setLinearText(true);
		// At 0 or 180 degrees the height grows to fit the wrapped text. At 90 or 270 the stored
		// width holds the stacked rows, because rate swapped the two fields.
		if(rate==0||rate==180)
		{
		this.height=getTextReelHeight(p);
		}
		else{
		this.width=getTextReelHeight(p);
		}
		// The text is painted unrotated, so quarter turns swap the stored size back before the
		// bitmap is allocated.
		float wid=width,hei=height;
		if(rate==90||rate==270){
			wid=height;
			hei=width;
		}
		Bitmap bitmap = Bitmap.createBitmap((int)wid, (int)hei,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint.FontMetrics fm=p.getFontMetrics();
		float textheight=fm.descent-fm.ascent;
		float tempheightover=0;
		// Rows move down by textheight plus textRowSpace only when autoBreak is 1; otherwise every
		// row draws at offset 0. A textMode outside 0 to 3 falls through to left alignment.
		for (int k = 0; k < drawTextList.length; k++) {
		if(autoBreak==1&&k>0)
		{
			tempheightover=tempheightover+textheight+textRowSpace;
		}
			switch (textMode) {
				default:
				case 0:
					textalignLeft(0,tempheightover,textheight, drawTextList[k], p, canvas);
					break;
				case 1:
					textalignCenter(0,tempheightover,textheight, drawTextList[k], p, canvas);
					break;
				case 2:
					textalignRight(0,tempheightover,textheight, drawTextList[k], p, canvas,fontItalic==1?8:0);
					break;
				case 3:
					// When italic, justified text starts 4 further left and gets 8 of extra slack
					// for the skew.
					textalignPP(0-(fontItalic==1?4:0),tempheightover,textheight, drawTextList[k], p, canvas,fontItalic==1?8:0);
					break;
			}
			this.tempImg=bitmap;
		}
	}
	//高度算法
	float getTextReelHeight(Paint paint)
	{
		float wid=width;
		float temphei=0;
		if(rate==90||rate==270){
			wid=height;
		}
		Paint.FontMetrics fm=paint.getFontMetrics();
		float textheight=fm.descent-fm.ascent;
		OneTextHeight=textheight;
		switch(textRowMode)
		{
		 // Row spacing is 0, 20% or 50% of one line height. Any other textRowMode keeps the
		 // previous textRowSpace.
		 case 0:textRowSpace=0;break;
		 case 1:textRowSpace=OneTextHeight*0.2f;break;
		 case 2:textRowSpace=OneTextHeight*0.5f;break;
		}
		// Text is wrapped one character at a time into str, with explicit newlines kept as row
		// breaks when autoBreak is 1.
		String[] temparr=_content.split("\n"); 
		char[] tempchar; 
		float  cwidth = 0; 
		int count = 0; 
		String str=""; 
		float heightover=0;
		for (int i = 0; i < temparr.length; i++) 
		{ 
			tempchar = temparr[i].toCharArray(); 
			count = tempchar.length; 
			if(autoBreak==1&&i>0){
				str=str+"\n";
				heightover=heightover+textheight+textRowSpace;
				} 
			for (int j = 0; j < count; j++) 
			{ 
				String te=String.valueOf(tempchar[j]);
				float measured=OneTextWidth = paint.measureText(te);
				Rect rect = new Rect(); 
				paint.getTextBounds(te, 0, te.length(), rect); 
				// The fit test uses the glyph bounds, but the advance added below uses
				// measureText. Example: wid 100, temphei 90, cwidth 12, textCellSpace 0 gives 102
				// > 100, so a new row starts and temphei resets.
				cwidth=rect.left+rect.right;
				if(autoBreak==1&&cwidth+temphei+textCellSpace>wid)
				{ 
				heightover=heightover+textheight+textRowSpace; 
				str=str+"\n"; 
				temphei=0; 
				} 
				temphei+=(measured+textCellSpace); 
				str=str+te; 
			} 
		} 
		// The wrapped rows are kept for initBitmap to paint. The returned height is one line plus
		// one step per extra row. Example: textheight 20, row space 4 and three rows give 48 + 20
		// = 68.
		drawTextList = str.split("\n");
		temphei=heightover+textheight; 
		return temphei;
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
		RectF dst=new RectF(left,top,left+img.getWidth(),top+img.getHeight());
		canvas.drawBitmap(img, src, dst, null);
		if(isselected&&isLock==0)
		{
			// The handle sits at the middle of an edge: right for 0, left for 180, bottom for 90,
			// and top for any other angle. puhBitmap is used for the horizontal cases and
			// puvBitmap for the vertical ones.
			if(rate==0)
			{
				float ll=left+width-puhBitmap.getWidth()/2;//左上角x
				float tt=top+height/2-puhBitmap.getHeight()/2;//y
				float rr=left+width+puhBitmap.getWidth()/2;//右下角的x
				float bb=top+height/2+puhBitmap.getHeight()/2;//y
				Rect su=new Rect(0,0,puhBitmap.getWidth(),puhBitmap.getHeight());
				RectF du=new RectF(ll,tt,rr,bb);
				canvas.drawBitmap(puhBitmap, su,du,null);	
			}
			else if(rate==180)
			{
				float ll=left-puhBitmap.getWidth()/2;//左上角x
				float tt=top+height/2-puhBitmap.getHeight()/2;//y
				float rr=left+puhBitmap.getWidth()/2;//右下角的x
				float bb=top+height/2+puhBitmap.getHeight()/2;//y
				Rect su=new Rect(0,0,puhBitmap.getWidth(),puhBitmap.getHeight());
				RectF du=new RectF(ll,tt,rr,bb);
				canvas.drawBitmap(puhBitmap, su,du,null);	
			}
			else if(rate==90)
			{
				float ll=left+width/2-puvBitmap.getWidth()/2;//左上角x
				float tt=top+height-puvBitmap.getHeight()/2;//y
				float rr=left+width/2+puvBitmap.getWidth()/2;//右下角的x
				float bb=top+height+puvBitmap.getHeight()/2;//y
				Rect su=new Rect(0,0,puvBitmap.getWidth(),puvBitmap.getHeight());
				RectF du=new RectF(ll,tt,rr,bb);
				canvas.drawBitmap(puvBitmap, su,du,null);	
			}
			else{
				float ll=left+width/2-puvBitmap.getWidth()/2;//左上角x
				float tt=top-puvBitmap.getHeight()/2;//y
				float rr=left+width/2+puvBitmap.getWidth()/2;//右下角的x
				float bb=top+puvBitmap.getHeight()/2;//y
				Rect su=new Rect(0,0,puvBitmap.getWidth(),puvBitmap.getHeight());
				RectF du=new RectF(ll,tt,rr,bb);
				canvas.drawBitmap(puvBitmap, su,du,null);
			}
		}
	}
	
	public Element  isscale(float x, float y)
	{
		RectF s=null;
		// The hit area is a square reaching scaleImageWidth*2 each way from the handle point used
		// in draw. It returns this on a hit and null otherwise.
		if(rate==0)
		{
			s=new RectF(left+width-scaleImageWidth*2, top+height/2-scaleImageWidth*2, left+width+scaleImageWidth*2,top+height/2+scaleImageWidth*2);
		}
		else if(rate==180)
		{
			s=new RectF(left-scaleImageWidth*2, top+height/2-scaleImageWidth*2, left+scaleImageWidth*2,top+height/2+scaleImageWidth*2);
		}
		else if(rate==90)
		{
			s=new RectF(left+width/2-scaleImageWidth*2, top+height-scaleImageWidth*2, left+width/2+scaleImageWidth*2,top+height+scaleImageWidth*2);
		}
		else
		{
			s=new RectF(left+width/2-scaleImageWidth*2, top-scaleImageWidth*2, left+width/2+scaleImageWidth*2,top+scaleImageWidth*2);
		}
		if (x >= s.left && x <= s.right && y >= s.top && y <= s.bottom) {
			return this;
		}
		return null;
	}
	
	public void zoom(float stepx,float stepy,float wid,float hei)
	{
		super.zoom(stepx, stepy, wid, hei);
		// The size grows in the handle's direction. For 180 and 270, left or top shifts by the
		// step, so the right or bottom edge stays put. A size at or below 50 is clamped to 50. A
		// step that comes within 10 of wid or hei is undone, and the method returns without
		// re-rendering. Angles other than these four skip the resize.
		switch(rate)
		{
			case 0:
				{
					width+=stepx;
					if(width<=50)
					{
						width=50;
					}
					else if(left+width+10>=wid)
					{
						width-=stepx;
						return;
					}
				}
				break;
			case 90:
				{
					height+=stepy;
					if(height<=50)
					{
						height=50;
					}
					else if(top+height+10>=hei)
					{
						height-=stepy;
						return;
					}
				}
				break;
			case 180:
				{
					width-=stepx;
					left+=stepx;
					if(width<=50)
					{
						width=50;
					}
					else if(left+width+10>=wid)
					{
						width+=stepx;
						left-=stepx;
						return;
					}
				}
				break;
			case 270:
				{
					height-=stepy;
					top+=stepy;
					if(height<=50)
					{
						height=50;
					}
					else if(top+height+10>=hei)
					{
						height+=stepy;
						top-=stepy;
						return;
					}
				}
				break;
		}
		zoomOtherSelected(stepx,stepy);
		// The text is re-rendered at the new size, and rate(rate) rotates the new tempImg without
		// swapping dimensions.
		initBitmap();
		rate(rate);
		rateOtherSelected(rate);
	}
	public void rate(int newrate)
	{
		// Rotation always starts from the unrotated tempImg, so repeated calls do not compound. An
		// offset of 90 or 270 swaps width and height around the same center. Example: left 10, top
		// 20, 100x40 has center (60,40); after the swap it is 40x100 with left 40 and top -10. An
		// offset of 180 keeps the size.
		int offset = Math.abs(newrate-rate);
		this.img=tempImg;
		Matrix matrix=new Matrix();
		matrix.setRotate(newrate, img.getWidth()/2,img.getHeight()/2);
		img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		if (offset != 0) {
			if (offset == 90) {
				PointF pt = new PointF(left + width/2f, top + height/2f);
				float temp = width;
				width = height;
				height = temp;
				left = pt.x - width/2f;
				top = pt.y - height/2f;
			} else if (offset != 180) {
				if (offset == 270) {
					PointF pt = new PointF(left + width/2f, top + height/2f);
					float temp = width;
					width = height;
					height = temp;
					left = pt.x - width/2f;
					top = pt.y - height/2f;
				}	
			}
		}
		rate=newrate;
		// The new angle is then passed on to rateOtherSelected.
		rateOtherSelected(newrate);
	}
	
}
