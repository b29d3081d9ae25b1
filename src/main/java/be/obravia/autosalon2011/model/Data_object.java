package be.obravia.autosalon2011.model;

import be.obravia.autosalon2011.data.DatabaseException;

import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Base class whose subclasses can read/write their instance data
 * from/to a MIDP Record Store / RMS.
 * 
 */
public class Data_object
{
	/** Recordset id referring to the record identifier in the MIDP Record Store */
	private	int		recordId	= -1;
	
	/**
	 * Subclasses override these two to supply the record contents. writeToDb and readFromDb call
	 * them, and the base versions return null.
	 */
	public	byte[]	toByteArray() throws IOException			{ return null; }
	public	Data_object fromByteArray( final byte[] data ) { return null; } 
	
	/**
	 * Write the object to the RecordStore. The recordId for the object will
	 * be set.
	 * 
	 * @param	recordStore	The MIDP Recordstore where the object will be written.
	 * @return the recordId where the object is written.
	 * @throws DatabaseException, if an error occurs adding or setting the record in the record store.
	 */
	public	int writeToDb( final RecordStore recordStore ) throws DatabaseException {
		byte[]		byteArray	= null;

		// write the byte array once to obtain the record ID, then rewrite it with that ID
		try {
			byteArray	= toByteArray();
		}
		catch (IOException ioException)	{
			ioException.printStackTrace();
		}
		try	{
			int recordId = recordStore.addRecord(byteArray, 0, byteArray.length);
			// This must run before the second toByteArray call, so a subclass that serializes its
			// record ID writes the new ID instead of -1.
			setRecordId(recordId);

			try	{
				byteArray	= toByteArray();
			}
			catch (IOException ioException)	{
				ioException.printStackTrace();
			}
			recordStore.setRecord(recordId, byteArray, 0, byteArray.length);
			return recordId;
		}
		catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		catch (RecordStoreFullException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}   
	
	/**
	 * Read the object from the record store based on its recordId, if
	 * it has been set. If not, this method will yield undefined behaviour.
	 * @param	recordStore	The MIDP Recordstore from where the object will be read.
	 * @return The read object or null if no object was read / found.
	 * @throws DatabaseException if an error occurs getting the record from the record store 
	 */
	public	Data_object readFromDb( final RecordStore recordStore) throws DatabaseException
	{
		Data_object	result 		= null;
		byte[]		byteArray	= null;

		try	{
			// recordId is -1 until setRecordId or writeToDb sets it. RMS record IDs start at 1, so
			// an unset ID fails here and is rethrown as a DatabaseException.
			byteArray	= recordStore.getRecord(recordId);
		}
		catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		catch (InvalidRecordIDException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		catch (RecordStoreException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		
		// The result is whatever the subclass's fromByteArray returns; the base version gives
		// null.
		result	= fromByteArray(byteArray);
		return result;
	}   
 	
    /**
     * Return the RecordsStore recordId.
     * @return recordId
     */
    public int getRecordId()
    {
        return recordId;
    }
    
    /**
     * Set the recordId.
     * @param recordId
     */
    public void setRecordId( int recordId )
    {
        this.recordId = recordId;
    }
}
