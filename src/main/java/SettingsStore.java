/*
 * Loads and saves the profile text in record 1 of a device record store, keeping the last read or
 * written value in a static cache. The first loadData seeds a default record when the store is
 * empty or blank, then closes the store. saveData reopens the store when it is closed, overwrites
 * record 1, and updates the cache only on success.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SettingsStore {

	private SettingsStore() {
	}

	private static RecordStore store;
	private static boolean loaded = false;
	private static String data;

	private static void loadRecord() {
		try {

			// The store is opened before the loaded check, which lets saveData reopen it after the
			// first load without reading it again.
			store = RecordStore.openRecordStore("Surfing", true);

			if (loaded) {
				return;
			}
			if (store.getNumRecords() == 0) {
				// The default written for an empty store is the same text used below to replace a
				// blank record.
				String dataStr = "A@0/B*0~C^0(D)0!E#0%F&0$::::";
				dataStr += "0::";
				
				dataStr += "0::lv0";
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream o = new DataOutputStream(bo);
				try {
					try {
						o.writeUTF(dataStr);
						byte[] b = bo.toByteArray();
						o.close();
						store.addRecord(b, 0, b.length);
					} catch (IOException e) {
						throw new RecordStoreException();
					}
				} catch (RecordStoreException e) {
					closeStore();
				}

				data = dataStr;
			} else {
				byte[] recordData;
				if ((recordData = store.getRecord(1)) != null) {
					try {
						ByteArrayInputStream bi = new ByteArrayInputStream(recordData);
						DataInputStream in = new DataInputStream(bi);
						data = in.readUTF();
						in.close();
						if(data.equals("")){
							data="A@0/B*0~C^0(D)0!E#0%F&0$::::0::0::lv0";
							// The store is still open here, so saveData writes straight to record
							// 1 and leaves closing to loadData.
							saveData(data);
						}
						
					} catch (IOException e) {
					}
				}
			}
			loaded = true;
		} catch (RecordStoreException e) {
			System.out.println(e);
		}
	}

	private static void closeStore() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException e) {
			}
			store = null;
		}
	}

	static void saveData(String dataStr) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(bo);
			try {
				o.writeUTF(dataStr);
				byte[] b = bo.toByteArray();
				o.close();

				// write back the bytes to store
				if (store == null) {
					loadRecord();
					store.setRecord(1, b, 0, b.length);
					closeStore();
				} else {
					store.setRecord(1, b, 0, b.length);
				}
			} catch (IOException e) {
				// Wrapping the IOException lets both failures share one log-and-return path that
				// leaves the cache unchanged.
				throw new RecordStoreException();
			}
		} catch (RecordStoreException e) {
			System.out.println(e);
			return;
		}
		data = dataStr;

	}

	static String loadData() {
		if (!loaded) {

			loadRecord();
			closeStore();
		}
		return data;
	}
}
