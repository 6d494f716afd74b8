/*
 * Keeps the calculator's choices and balance in static fields, stores them as one record in an RMS
 * record store, and derives estimate from them. saveSettings writes the fields in the same order
 * that loadSettings reads them, so the two must change together.
 */
package box;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

final class PriceCalculator {

	public static int estimate;
	public static int balance;

	public static int typeIndex;
	public static int sizeIndex;
	public static int speedIndex;
	public static int discount;

	public static boolean optionOne, optionTwo, optionThree, optionFour;

	public static int[] basePrices = { 500, 200, 200, 200, 50, 50, 50, 100 };
	public static int[] rateTable = { 0, 6, 6, 6, 4, 4, 4, 2 };

	private static String storeName = "SmsBoxDozator";

	private static int[] divisors = { 5, 12, 25, 45, 40, 60, 96, 18 };
	private static int[] sizePrices = { 5, 50, 100, 140 };
	private static int[] speedPrices = { 5, 30, 60, 90, 130 };

	private static int optionOneOff = 0;
	private static int optionOneOn = -30;
	private static int optionTwoOff = 0;
	private static int optionTwoOn = -30;
	private static int optionThreeOff = 0;
	private static int optionThreeOn = -40;
	private static int optionFourOff = 60;
	private static int optionFourOn = 0;

	/**
	 * Deletes the first existing record before adding the new one, so the store keeps one settings
	 * record. The store is opened without being created, and any exception is ignored.
	 */
	static void saveSettings() {
		try {
			RecordStore settings = RecordStore.openRecordStore(storeName, false);
			RecordEnumeration e = settings.enumerateRecords(null, null, false);

			if (e.hasNextElement()) {
				int id = e.nextRecordId();
				settings.deleteRecord(id);
			}

			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			DataOutputStream stream = new DataOutputStream(bStream);

			stream.writeInt(balance);
			stream.writeInt(typeIndex);
			stream.writeInt(sizeIndex);
			stream.writeInt(speedIndex);
			stream.writeInt(discount);

			stream.writeBoolean(optionOne);
			stream.writeBoolean(optionTwo);
			stream.writeBoolean(optionThree);
			stream.writeBoolean(optionFour);

			byte[] data = bStream.toByteArray();
			settings.addRecord(data, 0, data.length);
		} catch (Exception ex) {
		}
	}

	static void loadSettings() {
		try {
			RecordStore settings = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration e = settings.enumerateRecords(null, null, false);

			if (e.hasNextElement()) {
				int id = e.nextRecordId();
				ByteArrayInputStream bis = new ByteArrayInputStream(settings
						.getRecord(id));
				DataInputStream stream = new DataInputStream(bis);
				balance = stream.readInt();
				typeIndex = stream.readInt();
				sizeIndex = stream.readInt();
				speedIndex = stream.readInt();
				discount = stream.readInt();
				optionOne = stream.readBoolean();
				optionTwo = stream.readBoolean();
				optionThree = stream.readBoolean();
				optionFour = stream.readBoolean();
			} else {
				// An empty store or any read failure sets balance to 80, while the other fields
				// keep their current values.
				balance = 80;
			}
		} catch (Exception ex) {
			balance = 80;
		}
	}

	/**
	 * The indexes must stay in range: typeIndex 0 to 7, sizeIndex 0 to 3 and speedIndex 0 to 4.
	 * Options one to three lower the sum when on, and option four adds 60 when off.
	 */
	static void recalculate() {
		int optionsMod = sizePrices[sizeIndex]
				+ speedPrices[speedIndex]
				+ (optionOne ? optionOneOn : optionOneOff)
				+ (optionTwo ? optionTwoOn : optionTwoOff)
				+ (optionThree ? optionThreeOn : optionThreeOff)
				+ (optionFour ? optionFourOn : optionFourOff);

		// Integer math truncates. Example: balance 80, sizeIndex 1, speedIndex 1, no options and
		// typeIndex 0 give 50+30+60=140 and 80*140/5=2240; discount 1 then gives 2240*4/5=1792.
		estimate = balance * optionsMod / divisors[typeIndex];

		if (discount == 1) {
			estimate = estimate * 4 / 5;
		}
	}
}
