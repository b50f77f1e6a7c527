package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class SaveStore
{
 // Prefix added to every record store name.
 private static String storePrefix = "vp";


 /**
 * Saves a byte array to a store.
 * @param data the data to save
 * @param storeName the name of the store
 * @throws RecordStoreException a RecordStore specific error
 */
 public static void save(byte[] data, String storeName) throws RecordStoreException
 {
  RecordStore rs = null;
  // Every store is named with the "vp" prefix, so save, load and exists must all add it the same
  // way; the store name "scores" becomes "vpscores".
  String recordName = storePrefix + storeName;
  
  // Only record 1 is ever used. setRecord throws InvalidRecordIDException when that record does
  // not exist yet, which sends the first save of a new store to addRecord.
  try
  {
   // open up the record store and attempt to save to record id 1
   rs = RecordStore.openRecordStore(recordName, true);
   try
   {
    // record ids start at 1, not 0
    rs.setRecord(1, data, 0, data.length);
   }
   finally
   {
    // closed whether setRecord worked or not, so a full store is not left open
    rs.closeRecordStore();
   }
   
  }
  catch (InvalidRecordIDException r)
  {
   // this means the record could not be found, add it to the store
   try
   {
    // reopen the record store with "create if not found" enabled
    rs = RecordStore.openRecordStore(recordName, true);
    // add the data to the store
    rs.addRecord(data, 0, data.length);
    rs.closeRecordStore();
   }
   catch (RecordStoreFullException f)
   {
    // The three errors are rewrapped as plain RecordStoreException, so callers cannot tell full
    // from missing by type, only by message.
    throw new RecordStoreException("RecordStore full trying to save " + recordName + "\n\n" + f.toString());
   }
   catch (RecordStoreNotFoundException n)
   {
     throw new RecordStoreException("RecordStore not found trying to save " + recordName + "\n\n" + n.toString());
   }
   catch (RecordStoreNotOpenException o)
   {
     throw new RecordStoreException("RecordStore not open trying to save " + recordName + "\n\n" + o.toString());
   }
   finally
   {
    try
    {
     // Reached after the close above too; the second close fails and is only printed.
     rs.closeRecordStore();
    }
    catch (Exception e)
    {
     e.printStackTrace();
    }
   }
  }
  catch (RecordStoreFullException f)
  {
   // These handlers cover a failed first update; the messages say "update" where the ones above
   // say "save".
   throw new RecordStoreException("RecordStore full trying to update " + recordName + "\n\n" + f.toString());
  }
  catch (RecordStoreNotFoundException n)
  {
   throw new RecordStoreException("RecordStore not found trying to update " + recordName + "\n\n" + n.toString());
  }
  catch (RecordStoreNotOpenException o)
  {
   throw new RecordStoreException("RecordStore not open trying to update " + recordName + "\n\n" + o.toString());
  }
 }


 /**
 * Loads a byte array from a store.
 * @param storeName the name of the store
 * @return the byte array stored in the record store, or null if it has no records
 * @throws RecordStoreException a RecordStore specific error
 */
 public static byte[] load(String storeName) throws RecordStoreException
 {
  RecordStore rs = null;
  byte[] recordStore = null;
  String recordName = storePrefix + storeName;

  try
  {
   // open up the record store
   rs = RecordStore.openRecordStore(recordName, true);

   // make sure there is at least one record
   if (rs.getNumRecords() > 0)
   {
    // read the first record
    recordStore = rs.getRecord(1);
   }
   rs.closeRecordStore();
  }
  catch (RecordStoreException r)
  {
   // rs is still null if openRecordStore failed: there is nothing to close then.
   try
   {
    if (rs != null)
    {
     rs.closeRecordStore();
    }
   }
   catch (RecordStoreException e)
   {
    throw e;
   }
   throw r;
  }
  return recordStore;
 }


 /**
 * Checks to see if a record store exists
 * @param storeName the name of the store
 * @return true if the record store exists, else false
 */
 public static boolean exists(String storeName)
 {
  // this will contain a list of all record stores
  String[] recordStores = RecordStore.listRecordStores();

  // add the prefix
  storeName = storePrefix + storeName;

  // Guards against a platform that returns null when no stores exist.
  if (recordStores == null)
  {
   return false;
  }
  for (int i = 0; i < recordStores.length; i++)
  {
   if (recordStores[i].equals(storeName))
   {
    return true;
   }
  }
  return false;
 }
}
