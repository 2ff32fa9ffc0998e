/*
 * Declares a printer interface for connecting, disconnecting, reading state and parameters, and
 * printing a Bitmap with a Bundle of settings, plus the value types it exchanges: a PrinterAddress
 * pairing a MAC string with a BluetoothType, a PrinterBTState, string keys for print settings, and
 * a PrinterParam of final fields describing the device and its settings. Both value classes are
 * Parcelable, and writeToParcel fixes a field order that PrinterAddressCreator and
 * PrinterParamCreator must read back in exactly the same sequence. Equality and hashing compare
 * field values, and clone makes shallow copies.
 */
package com.renvivel.bluetoothprinter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Bluetooth printer(Synchronous mode) <br>
 * bluetooth communication: Serial Port Profile (SPP), Bluetooth Low Energy
 * (BLE)<br>
 * print param: copies, density, speed, direction, quality, language, gap type,
 * gap length, motor mode, threshold, auto power off <br>
 * print data: Bitmap<br>
 */
public interface IBluetoothPrinterSynchronous {
	/**
	 * 
	 * @description connect printer(Synchronous)
	 * 
	 * @param mac
	 *            : mac address
	 * @param type
	 *            : bluetooth type
	 * @return true: ok
	 */
	boolean connectSynchronous(String mac, BluetoothType type);

	/**
	 * 
	 * @description connect printer(Synchronous)
	 * 
	 * @param address
	 *            : mac address and bluetooth type
	 * @return true: ok
	 */
	boolean connectSynchronous(PrinterAddress address);

	/**
	 * 
	 * @description disconnect printer(Synchronous)
	 */
	void disconnectSynchronous();

	PrinterBTState getPrinterBTState();

	/**
	 * Returns a PrinterParam whose supported-list arrays are null, not empty, when their count is
	 * 0.
	 */
	PrinterParam getPrinterParam();

	/**
	 * Takes the image as a Bitmap and the settings as a Bundle; PrintParamName lists string keys
	 * for settings such as copies and density.
	 */
	boolean printSynchronous(Bitmap bmp, Bundle param);

	/**
	 * Each constant crosses a Parcel as its name() and is restored with valueOf, so renaming a
	 * constant makes parcels that carry the old name fail to unpack.
	 */
	public static enum BluetoothType {
		SPP, BLE
	}

	/**
	 * Each key's value equals its constant name, so the literal string and the constant give the
	 * same Bundle key.
	 */
	public static interface PrintParamName {
		/** 打印拷贝数 */
		public static final String PRINT_COPIES = "PRINT_COPIES";
		/** 打印浓度 */
		public static final String PRINT_DENSITY = "PRINT_DENSITY";
		/** 打印速度 */
		public static final String PRINT_SPEED = "PRINT_SPEED";
		/** 打印方向 */
		public static final String PRINT_DIRECTION = "PRINT_DIRECTION";

		/** 打印质量 */
		public static final String PRINT_QUALITY = "PRINT_QUALITY";

		/** 打印语言 */
		public static final String LANGUAGE = "LANGUAGE";

		/** 间隔类型 */
		public static final String GAP_TYPE = "GAP_TYPE";
		/** 间隔长度 */
		public static final String GAP_LENGTH = "GAP_LENGTH";

		/** 电机设置 */
		public static final String MOTOR_MODE = "MOTOR_MODE";

		/** 二值化阀值 */
		public static final String IMAGE_THRESHOLD = "IMAGE_THRESHOLD";
		/** 打印机自动关机时间(分钟) */
		public static final String AUTO_POWEROFF = "AUTO_POWEROFF";
	}

	/**
	 * Identifies a printer by MAC string and transport type; both fields are final and compared by
	 * value in equals and hashCode, so instances can serve as map keys.
	 */
	public static class PrinterAddress implements Parcelable, Cloneable {
		/** 构造器 */
		public PrinterAddress(String mac, BluetoothType bluetoothType) {
			this.macAddress = mac;
			this.bluetoothType = bluetoothType;
		}

		public final String macAddress;
		public final BluetoothType bluetoothType;

		/**
		 * Object.clone copies fields shallowly, which is enough here because both fields are final
		 * and hold a String and an enum constant; the catch branch cannot run because the class
		 * implements Cloneable.
		 */
		@Override
		public PrinterAddress clone() {
			try {
				return (PrinterAddress) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public final boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null)
				return false;
			try {
				// An object of an unrelated class fails this cast, and the catch below turns the
				// ClassCastException into false.
				PrinterAddress other = (PrinterAddress) o;
				if (bluetoothType != other.bluetoothType)
					return false;
				// Two null MAC addresses count as equal; a null on only one side does not.
				if (macAddress == null) {
					if (other.macAddress != null)
						return false;
				} else if (!macAddress.equals(other.macAddress))
					return false;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		public final int hashCode() {
			// Combines both fields on base 31, with a null field counting as 0; for example, both
			// fields null gives 31 * 31 = 961.
			int result = 31 + ((macAddress == null) ? 0 : macAddress.hashCode());
			return 31 * result
					+ ((bluetoothType == null) ? 0 : bluetoothType.hashCode());
		}

		@Override
		public final String toString() {
			return "BTAddress [macAddress=" + macAddress + ", bluetoothType="
					+ bluetoothType + "]";
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(macAddress);
			// The type is stored by its name, so bluetoothType must be non-null here; a null MAC
			// is written as a null string, and PrinterAddressCreator reads both back in this
			// order.
			dest.writeString(bluetoothType.name());
		}

		/**
		 * Parcel readers look up this static field to rebuild instances; it delegates to
		 * PrinterAddressCreator.
		 */
		public static final Parcelable.Creator CREATOR = new PrinterAddressCreator();
	}

	public static enum PrinterBTState {
		/** 连接中 **/
		Connecting,
		/** 已连接/空闲状态 **/
		Connected,
		/** 打印中 **/
		Printing,
		/** 已断开 **/
		Disconnected,
	}

	/**
	 * 打印机可设置参数
	 */
	public static class PrinterParam implements Parcelable, Cloneable {

		/** 打印机设备类型 */
		public final int deviceType;
		/** 打印机设备名称 */
		public final String deviceName;
		/** 打印机设备版本 */
		public final String deviceVersion;
		/** 打印机设备软件版本 */
		public final String softwareVersion;
		/** 打印机设备解析度(DPI) */
		public final int printerDPI;
		/** 打印机设备打印宽度 */
		public final int printerWidth;

		/** 打印浓度 */
		public final int printDensity;
		/** 打印速度 */
		public final int printSpeed;

		/** 打印质量 */
		public final int printQuality;

		/** 间隔类型 */
		public final int gapType;
		/** 间隔长度 */
		public final int gapLength;
		/** 电机设置 */
		public final int motorMode;

		/** 打印机自动关机时间(分钟) */
		public final int autoPowerOffMins;

		/** 打印语言 */
		public final int language;

		/** 支持的间隔类型个数。 */
		public final int supportedGapTypeCount;
		/** 支持的间隔类型。 */
		public final int[] supportedGapTypes;

		/** 支持的电机模式个数。 */
		public final int supportedMotorModeCount;
		/** 支持的电机模式。 */
		public final int[] supportedMotorModes;

		/** 支持的打印语言个数。 */
		public final int supportedLanguageCount;
		/** 支持的打印语言。 */
		public final int[] supportedLanguages;

		/** 构造器：负数个数按0处理，个数为0时对应数组为null */
		protected PrinterParam(int deviceType, String deviceName,
				String deviceVersion, String softwareVersion, int printerDPI,
				int printerWidth, int printDensity, int printSpeed,
				int printQuality, int gapType, int gapLength, int motorMode,
				int autoPowerOffMins, int language, int supportedGapTypeCount,
				int[] supportedGapTypes, int supportedMotorModeCount,
				int[] supportedMotorModes, int supportedLanguageCount,
				int[] supportedLanguages) {
			// Device strings and scalar settings are stored as given, with no range checks.
			this.deviceType = deviceType;
			this.deviceName = deviceName;
			this.deviceVersion = deviceVersion;
			this.softwareVersion = softwareVersion;
			this.printerDPI = printerDPI;
			this.printerWidth = printerWidth;
			this.printDensity = printDensity;
			this.printSpeed = printSpeed;
			this.printQuality = printQuality;
			this.gapType = gapType;
			this.gapLength = gapLength;
			this.motorMode = motorMode;
			this.autoPowerOffMins = autoPowerOffMins;
			this.language = language;

			// Each supported-list count is clamped at 0, and a positive count copies exactly that
			// many leading elements, so the array passed in must hold at least count entries and
			// later changes to it do not reach this object. For example, count 2 with {5, 7, 9}
			// stores {5, 7}, while count -1 stores 0 and null whatever array is passed. This keeps
			// each array's length equal to its count, which writeToParcel relies on.
			this.supportedGapTypeCount = (supportedGapTypeCount < 0) ? 0
					: supportedGapTypeCount;
			if (this.supportedGapTypeCount > 0) {
				this.supportedGapTypes = new int[this.supportedGapTypeCount];
				System.arraycopy(supportedGapTypes, 0, this.supportedGapTypes,
						0, this.supportedGapTypeCount);
			} else {
				this.supportedGapTypes = null;
			}

			this.supportedMotorModeCount = (supportedMotorModeCount < 0) ? 0
					: supportedMotorModeCount;
			if (this.supportedMotorModeCount > 0) {
				this.supportedMotorModes = new int[this.supportedMotorModeCount];
				System.arraycopy(supportedMotorModes, 0, this.supportedMotorModes
						, 0, this.supportedMotorModeCount);
			} else {
				this.supportedMotorModes = null;
			}

			this.supportedLanguageCount = (supportedLanguageCount < 0) ? 0
					: supportedLanguageCount;
			if (this.supportedLanguageCount > 0) {
				this.supportedLanguages = new int[this.supportedLanguageCount];
				System.arraycopy(supportedLanguages, 0, this.supportedLanguages,
						0, this.supportedLanguageCount);
			} else {
				this.supportedLanguages = null;
			}
		}

		/**
		 * super.clone copies fields shallowly, so the clone shares the three supported-list arrays
		 * with this object, and changing an element through either one shows in both.
		 */
		@Override
		public PrinterParam clone() {
			try {
				return (PrinterParam) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public final boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null)
				return false;
			try {
				// An argument that is not a PrinterParam throws ClassCastException here, and the
				// catch returns false.
				PrinterParam other = (PrinterParam) o;
				if (autoPowerOffMins != other.autoPowerOffMins)
					return false;
				if (deviceName == null) {
					if (other.deviceName != null)
						return false;
				} else if (!deviceName.equals(other.deviceName))
					return false;
				if (deviceType != other.deviceType)
					return false;
				if (deviceVersion == null) {
					if (other.deviceVersion != null)
						return false;
				} else if (!deviceVersion.equals(other.deviceVersion))
					return false;
				if (gapLength != other.gapLength)
					return false;
				if (gapType != other.gapType)
					return false;
				if (language != other.language)
					return false;
				if (motorMode != other.motorMode)
					return false;
				if (printDensity != other.printDensity)
					return false;
				if (printQuality != other.printQuality)
					return false;
				if (printSpeed != other.printSpeed)
					return false;
				if (printerDPI != other.printerDPI)
					return false;
				if (printerWidth != other.printerWidth)
					return false;
				if (softwareVersion == null) {
					if (other.softwareVersion != null)
						return false;
				} else if (!softwareVersion.equals(other.softwareVersion))
					return false;
				if (supportedGapTypeCount != other.supportedGapTypeCount)
					return false;
				// Arrays.equals treats two null arrays as equal, which matches the constructor
				// storing null whenever a count is 0.
				if (!Arrays.equals(supportedGapTypes, other.supportedGapTypes))
					return false;
				if (supportedLanguageCount != other.supportedLanguageCount)
					return false;
				if (!Arrays.equals(supportedLanguages, other.supportedLanguages))
					return false;
				if (supportedMotorModeCount != other.supportedMotorModeCount)
					return false;
				if (!Arrays.equals(supportedMotorModes, other.supportedMotorModes))
					return false;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		public final String toString() {
			return "PrinterParam [deviceType=" + deviceType + ", deviceName="
					+ deviceName + ", deviceVersion=" + deviceVersion
					+ ", softwareVersion=" + softwareVersion + ", printerDPI="
					+ printerDPI + ", printerWidth=" + printerWidth
					+ ", printDensity=" + printDensity + ", printSpeed="
					+ printSpeed + ", printQuality=" + printQuality
					+ ", gapType=" + gapType + ", gapLength=" + gapLength
					+ ", motorMode=" + motorMode + ", autoPowerOffMins="
					+ autoPowerOffMins + ", language=" + language
					+ ", supportedGapTypeCount=" + supportedGapTypeCount
					+ ", supportedGapTypes="
					+ Arrays.toString(supportedGapTypes)
					+ ", supportedMotorModeCount="
					+ supportedMotorModeCount + ", supportedMotorModes="
					+ Arrays.toString(supportedMotorModes)
					+ ", supportedLanguageCount=" + supportedLanguageCount
					+ ", supportedLanguages="
					+ Arrays.toString(supportedLanguages) + "]";
		}

		/**
		 * Field order here must match PrinterParamCreator.createFromParcel exactly, because a
		 * Parcel carries no field names.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(deviceType);
			dest.writeString(deviceName);
			dest.writeString(deviceVersion);
			dest.writeString(softwareVersion);
			dest.writeInt(printerDPI);
			dest.writeInt(printerWidth);
			dest.writeInt(printDensity);
			dest.writeInt(printSpeed);
			dest.writeInt(printQuality);
			dest.writeInt(gapType);
			dest.writeInt(gapLength);
			dest.writeInt(motorMode);
			dest.writeInt(autoPowerOffMins);
			dest.writeInt(language);

			// Each list is written as its count, followed by the array only when the count is
			// positive; the creator skips the array read in the same case, which keeps the later
			// fields aligned.
			dest.writeInt(supportedGapTypeCount);
			if (supportedGapTypeCount > 0) {
				dest.writeIntArray(supportedGapTypes);
			}
			dest.writeInt(supportedMotorModeCount);
			if (supportedMotorModeCount > 0) {
				dest.writeIntArray(supportedMotorModes);
			}
			dest.writeInt(supportedLanguageCount);
			if (supportedLanguageCount > 0) {
				dest.writeIntArray(supportedLanguages);
			}
		}

		/**
		 * Static field through which Parcel readers rebuild PrinterParam objects via
		 * PrinterParamCreator.
		 */
		public static final Parcelable.Creator CREATOR = new PrinterParamCreator();
	}
}
