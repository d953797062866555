/*
 * Keeps one text record in a device record store and caches it in static fields. A default record
 * is created the first time, or when the stored text is blank. loadData opens the store, reads or
 * seeds record 1 on the first call only, closes the store and returns the cached text. parseData
 * then takes the leading number before '@' as version.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveSlot  {
	
	public SaveSlot(Surfing surfing){
		
	}
	
	String data;
	int version;
	
	private static RecordStore store;
	/**
	 * Once true, later loads return the cache without touching the store.
	 */
	private static boolean loaded = false;
	private static String cachedData;
	private static void loadRecord() {
		try {

			// The store is opened before the loaded check, so an early return still leaves it open
			// for the caller to close.
			store = RecordStore.openRecordStore("Enranpture", true);
			if (loaded) {
				return;
			}
			// A new store has no records, so the default is encoded with writeUTF and added as
			// record 1. If writing fails the store is closed, but the default is still cached.
			if (store.getNumRecords() == 0) {
				
				String data = "0@0/0*0%0&1#0";
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream o = new DataOutputStream(bo);
				try {
					try {
						o.writeUTF(data);
						byte[] b = bo.toByteArray();
						o.close();
						store.addRecord(b, 0, b.length);
					} catch (IOException e) {
						throw new RecordStoreException();
					}
				} catch (RecordStoreException e) {
					closeStore();
				}
				cachedData = data;
			
			} else {
				byte[] incomingData;
				// Record 1 holds writeUTF output, so readUTF expects its two-byte length prefix.
				if ((incomingData = store.getRecord(1)) != null)
				{   try{
					ByteArrayInputStream bi = new ByteArrayInputStream(incomingData);
					DataInputStream in = new DataInputStream(bi);
					cachedData = in.readUTF();
					in.close();
				 
				if(cachedData.equals("")){//checking if the store is empty or not if empty then putting default data 
					String data = "0@0/0*0%0&1#0";
					cachedData = data;
					try {
						String dataStr = data;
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
							throw new RecordStoreException();
							
						}
					} catch (RecordStoreException e) {
					}
				}
			}catch(IOException e){
			}
				}
			}
				
		
			// Also reached when an inner IOException was swallowed. Only a failure to open the
			// store leaves loaded false.
			loaded = true;
	
		} catch (RecordStoreException e) {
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
	static String loadData() {
		// The store is closed after the first load. Callers get the cached string, which stays
		// null if opening failed.
		if (!loaded) {
				loadRecord();
			closeStore();
		}
		return cachedData;
		
		
	}
	
	/**
	 * Throws a runtime exception when any of the six separators is missing or a numeric field is
	 * not a number. For the default text, version becomes 0.
	 */
	final void parseData(String data)
	{
		int index;
		
		
		index=data.indexOf('@');
		version=Integer.parseInt(data.substring(0,index));
		
		index=data.indexOf('@')+1;
		int finalIndex=data.indexOf('/');
		 Integer.parseInt(data.substring(index, finalIndex));
		
		index=finalIndex;
		finalIndex=data.indexOf('*');
		 data.substring(index+1, finalIndex);
		
		index=data.indexOf('*')+1;
		finalIndex=data.indexOf('%');
		 data.substring(index, finalIndex);
		
		index=data.indexOf('%')+1;
		finalIndex=data.indexOf('&');
		 Integer.parseInt(data.substring(index, finalIndex));
	
		index=data.indexOf('&')+1;
		finalIndex=data.indexOf('#');
		 Integer.parseInt(data.substring(index, finalIndex));
	
		index=data.indexOf('#')+1;
		finalIndex=data.length();
		 data.substring(index, finalIndex);
	
	}
	
	
	}
