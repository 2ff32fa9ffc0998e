/*
 * Runs a Bluetooth label printer through the static zpSDK_2 calls as a blocking connect, print and
 * disconnect cycle. The connection state and target address are static, so every instance shares
 * one printer session, and each read or write of them is done while holding the Lock monitor.
 * connectSynchronous moves the state from Disconnected through Connecting to Connected.
 * printSynchronous switches Connected to Printing and back, and disconnectSynchronous closes the
 * link and resets the state whatever it was. Before printing, the bitmap is rotated,
 * centre-cropped and measured in millimetres, and printPage then creates, draws, prints and frees
 * one SDK page per copy.
 */
package com.renvivel.bluetoothprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Bundle;

import zpSDK.zpSDK.zpSDK_2;

public class D10Printer extends Activity implements IBluetoothPrinterSynchronous
{
	/**
	 * Monitor guarding mDeviceState and mBTAddress; it is static, so calls from all instances
	 * serialise on it.
	 */
	protected static final String Lock = "D10Printer";
	protected static volatile PrinterBTState mDeviceState = PrinterBTState.Disconnected;
	protected static volatile PrinterAddress mBTAddress = null;

	protected static final int Default_DeviceType = 2;
	protected static final String Default_DeviceName = "D10";
	protected static final String Default_DeviceVersion = "1.0";
	
	protected static final String Default_SoftwareVersion = "1.0.2015.106";
	protected static final int Default_AutoPowerOff = 15;
	protected static final int Default_PrinterWidth = 384;
	protected static final int Default_PrinterDPI = 203;
	protected static final int Default_PrintDensity = 5;
	protected static final int Default_PrintQuality = 1;
	protected static final int Default_PrintSpeed = 2;	
	
	
	
	
	protected static final int[] Default_CapGapType = new int[]{0, 2};
	protected static final int Default_GapType = 2;
	protected static final int Default_GapLen = 300;
	protected static final int[] Default_CapMotorMode = new int[]{0};
	protected static final int Default_MotorMode = 0;
	protected static final int[] Default_CapLanguage = new int[]{17};
	protected static final int Default_Language = 17;
	protected static final int MM_NUMBER = 3;
	/**
	 * With 203 DPI: 203/25.4 ≈ 7.992 dots per mm, times 3 ≈ 23.98, which rounds to 24 lines.
	 */
	protected static final int Default_LinesOfMMNum = sGetLinesOfMMNum(Default_PrinterDPI);
	
	protected static final PrinterParam Default_PrinterParam = new PrinterParam(Default_DeviceType,
			Default_DeviceName, Default_DeviceVersion, Default_SoftwareVersion,
			Default_PrinterDPI, Default_PrinterWidth, Default_PrintDensity, 
			Default_PrintSpeed, Default_PrintQuality, Default_GapType, 
			Default_GapLen, Default_MotorMode, Default_AutoPowerOff, Default_Language, 
			Default_CapGapType.length, Default_CapGapType, 
			Default_CapMotorMode.length, Default_CapMotorMode,
			Default_CapLanguage.length, Default_CapLanguage);
	/**
	 * The printer parameters are these fixed defaults rather than values read from the device.
	 */
	protected static final PrinterParam mPrinterParam = Default_PrinterParam;

	
	// Number of dot lines covering MM_NUMBER millimetres at the given DPI
	protected static int sGetLinesOfMMNum(final int printerDPI)
   	{
   		// Negative DPI returns the sentinel -100 instead of a line count.
   		if(printerDPI<0)
   		{
   			return -100;
   		}
   		final double linesOfMMNum = (printerDPI/25.4)*MM_NUMBER;   				
   		final long temp = Math.round(linesOfMMNum);
   		
   		// A rounded result that does not fit below Integer.MAX_VALUE is clamped to
   		// Integer.MAX_VALUE.
   		if(temp<Integer.MAX_VALUE&&temp>=0)
   		{
   			return (int)temp;
   		}
   		else
   		{
   			return Integer.MAX_VALUE;
   		}   				
   	}
	
	
	
	@Override
	public boolean connectSynchronous(final PrinterAddress printerAddress)
	{
		if( printerAddress==null || printerAddress.macAddress==null 
				|| printerAddress.bluetoothType==null )
		{
			return false;
		}
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();	
		if(adapter==null)
		{
			return false;
		}
		if(!adapter.isEnabled())
		{
			return false;
		}
		
		PrinterBTState printerBTState = null;
		// Check and set happen under one lock, so only one caller can move into Connecting. A call
		// is refused while connecting or printing; otherwise any existing link is closed first.
		synchronized(Lock)
		{
			printerBTState = getPrinterBTState();
			if( printerBTState!=null && 
					(printerBTState.equals(PrinterBTState.Connecting) || printerBTState.equals(PrinterBTState.Printing)) )
			{
				return false;
			}
			disconnectSynchronous();
			setPrinterBTState(PrinterBTState.Connecting);
			setmBTAddress(printerAddress);
		}
		
		boolean isSuccess = false;
		try 
		{				
			// A running discovery scan is cancelled before opening the link, as Android
			// recommends, because scanning slows connections.
			if( adapter.isDiscovering() )
			{
				adapter.cancelDiscovery();
			}
			BluetoothDevice btDev = null;
			try 
			{
				// A malformed MAC makes getRemoteDevice throw; returning here still runs the
				// finally block, which resets the state to Disconnected.
				btDev = adapter.getRemoteDevice(printerAddress.macAddress);	
			} 
			catch (IllegalArgumentException e) 
			{
				return false;
			}
			
			if(btDev==null)
			{
				return false;
			}			
			// If disconnectSynchronous ran meanwhile, the state is no longer Connecting and the
			// attempt is abandoned.
			synchronized(Lock)
			{
				printerBTState = getPrinterBTState();
				if(printerBTState==null || !printerBTState.equals(PrinterBTState.Connecting))
				{
					return false;
				}
			}
			// Up to 10 connection attempts, 200 ms apart
			for(int i=0;i<10;i++)
			{
				// zp_open is tried up to 10 times.
				if( zpSDK_2.zp_open(adapter, btDev) )
				{
					synchronized(Lock)
					{
						printerBTState = getPrinterBTState();
						// If the state changed while zp_open was blocking, this returns false with
						// isSuccess false, so the finally block closes the link that was just
						// opened.
						if(printerBTState==null || !printerBTState.equals(PrinterBTState.Connecting))
						{
							isSuccess = false;
							return false;
						}
						setPrinterBTState(PrinterBTState.Connected);
						isSuccess = true;
					}
					if(isSuccess)
					{
						return true;
					}
				}
				// There is no pause after the last attempt, so the sleeps add up to at most 9 ×
				// 200 = 1800 ms.
				if(i<9)
				{
					try 
					{
						Thread.sleep(200);
					} 
					catch (InterruptedException e) 
					{
						// An interrupted sleep is only logged, and the retry loop carries on.
						e.printStackTrace();
					}
				}
			}							
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// Every failing exit, including the early returns, ends with zp_close and the
			// Disconnected state.
			if(!isSuccess)
			{
				disconnectSynchronous();
			}
		}
		return false;
	}

	@Override
	public boolean connectSynchronous(final String macAddress, final BluetoothType bluetoothType)
	{
		return connectSynchronous(new PrinterAddress(macAddress, bluetoothType));
	}

	@Override
	public void disconnectSynchronous()
	{
		synchronized(Lock)
		{
			// zp_close is called even when no link was opened.
			zpSDK_2.zp_close();
			setPrinterBTState(PrinterBTState.Disconnected);
		}
	}

	@Override
	public PrinterBTState getPrinterBTState()
	{
		synchronized(Lock)
		{
			return mDeviceState;
		}
	}

	@Override
	public PrinterParam getPrinterParam()
	{
		synchronized(Lock)
		{
			final PrinterBTState printerBTState = getPrinterBTState();
			// Parameters are returned only while a link is up (Connected or Printing); otherwise
			// the result is null.
			if( printerBTState==null || 
					!(printerBTState.equals(PrinterBTState.Connected) || printerBTState.equals(PrinterBTState.Printing)) )
			{
				return null;
			}
			return mPrinterParam;
		}
	}

	protected PrinterAddress getmBTAddress()
	{
		synchronized(Lock)
		{
			return mBTAddress;
		}
	}

	@Override
	public boolean printSynchronous(final Bitmap bitmap, final Bundle params)
	{
		if(bitmap==null)
		{
			return false;
		}
		// Printing starts only from Connected. Marking the state Printing makes concurrent connect
		// and print calls back off.
		synchronized(Lock)
		{
			final PrinterBTState printerBTState = getPrinterBTState();
			if( printerBTState==null || !(printerBTState.equals(PrinterBTState.Connected) ) )
			{
				return false;
			}
			setPrinterBTState(PrinterBTState.Printing);
		}
		try 
		{
			int printCopies = 1;
			int direction = 0;
			if(params!=null)
			{
				// Accepts degrees (90, 180, 270) or quarter-turn indexes (1, 2, 3). A missing key
				// gives -100 and becomes 0. An in-range value such as 45 reaches the default case
				// and is not rotated.
				direction = params.getInt("PRINT_DIRECTION", -100);
				if(direction<0 || direction>270) 
				{
					direction = 0;
				}				
				// A missing or non-positive copy count becomes 1.
				printCopies = params.getInt("PRINT_COPIES", -100);
				if(printCopies<=0)
				{
					printCopies = 1;
				}
			}		
			Bitmap newbitmap = null;
			switch (direction)
			{
				case 90:
					newbitmap = BluetoothUtil.rotateBitmap(bitmap, 90);
					break;
				case 180:	
					newbitmap = BluetoothUtil.rotateBitmap(bitmap, 180);
					break;
				case 270:
					newbitmap = BluetoothUtil.rotateBitmap(bitmap, -90);
					break;
				case 0:					
				default:
					newbitmap = BluetoothUtil.rotateBitmap(bitmap, 0);
					break;
				case 1:
					newbitmap = BluetoothUtil.rotateBitmap(bitmap, 90);
					break;
				case 2:
					newbitmap = BluetoothUtil.rotateBitmap(bitmap, 180);
					break;
				case 3:
					newbitmap = BluetoothUtil.rotateBitmap(bitmap, -90);
					break;					
			}
			int bitmapWidth = newbitmap.getWidth();
			int bitmapHeight = newbitmap.getHeight();
			
			// Crop wider images to the centre of the printable width
			if( bitmapWidth>mPrinterParam.printerWidth )
			{
				// Example: a 576-dot-wide image gives newLeft = (576 - 384) / 2 = 96 and keeps
				// columns 96 to 479. Narrower images are left unchanged.
				final int newLeft = (bitmapWidth - mPrinterParam.printerWidth)/2;
				newbitmap = Bitmap.createBitmap(newbitmap, newLeft, 0, mPrinterParam.printerWidth, bitmapHeight);		
				bitmapWidth = newbitmap.getWidth();
				bitmapHeight = newbitmap.getHeight();
			}
			
			// Page size in millimetres (dots divided by dots per mm)
			final double pageWidth = ((double)bitmapWidth)/(Math.round(mPrinterParam.printerDPI/25.4F));				
			final double pageHeight = ((double)bitmapHeight)/(Math.round(mPrinterParam.printerDPI/25.4F));
			
			boolean ret = true;			
			for(int i=0;i<printCopies;i++)
			{
				// The status is checked before each copy. Any non-zero state stops the remaining
				// copies and makes the method return false.
				zpSDK_2.zp_printer_status_detect();
				final int state = zpSDK_2.zp_printer_status_get(3000);
				if(state!=0)
				{
					ret = false;
					break;
				}    			
				ret = printPage(newbitmap, pageWidth, pageHeight);
				if(!ret)
				{
					break;
				}	
			}	      			
			return ret;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		finally
		{			
			// Connected is restored only if the state is still Printing, so a disconnect made
			// during printing is not overwritten.
			synchronized(Lock)
			{
				final PrinterBTState printerBTState = getPrinterBTState();
				if(printerBTState!=null && printerBTState.equals(PrinterBTState.Printing) )
				{
					setPrinterBTState(PrinterBTState.Connected);
				}    						
			}
		}		      	
	}	

	private static boolean printPage(final Bitmap bitmap, final double pageWidth, final double pageHeight)
	{
		try 
		{
			// If page creation or printing fails, the page is freed and the method returns false.
			if( zpSDK_2.zp_page_create(pageWidth, pageHeight) )
			{    				
				zpSDK_2.zp_page_clear();
				zpSDK_2.zp_draw_bitmap(bitmap, 0, 0);
				if( zpSDK_2.zp_page_print(false) )
				{
					// The page height is rounded up and 10 is added before calling
					// zp_goto_mark_label. Example: 30.25 becomes 31, so 41 is passed.
					final int pageHeightMM = (int)(Math.ceil(pageHeight));
					zpSDK_2.zp_goto_mark_label(pageHeightMM+10);
					zpSDK_2.zp_page_free();
					return true;
				}
			}
			zpSDK_2.zp_page_free();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	
	
	protected void setmBTAddress(final PrinterAddress mBTAddress)
	{
		synchronized(Lock)
		{
			D10Printer.mBTAddress = mBTAddress;
		}
	}
	
	/**
	 * The field is volatile and is also written under Lock, so this write cannot interleave with
	 * the lock-held check-and-set sequences.
	 */
	protected void setPrinterBTState(final PrinterBTState printerBTState)
	{
		synchronized(Lock)
		{
			D10Printer.mDeviceState = printerBTState;
		}
	}
}
