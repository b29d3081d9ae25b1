package be.obravia.autosalon2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Group object.
 * 
 */
public class Group
{
	private	int			id;
	private	int			recordId	= -1;
	/**
	 * Maps Integer exhibitor id to Integer record ID; the value is -1 when the record ID is
	 * unknown.
	 */
	private	Hashtable	exhibitorIds	= new Hashtable();
	private String		name;
	private	String 		subname, description;
	private long		changedate;

	
	
	
	
	/**
	 * @return the changedate
	 */
	public long getChangedate()
	{
		return changedate;
	}
	
	/**
	 * @param changedate the changedate to set
	 */
	public void setChangedate( long changedate )
	{
		this.changedate = changedate;
	}
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId( int id ) {
		this.id = id;
	}

	/**
	 * @return the recordId
	 */
	public int getRecordId() {
		return recordId;
	}

	/**
	 * @param recordId the recordId to set
	 */
	public void setRecordId( int recordId ) {
		this.recordId = recordId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName( String name ) {
		this.name = name;
	}
	
	 
	/**
	 * @return the subname
	 */
	public String getSubname() {
		return subname;
	}
	/**
	 * @param subname the  subname to set
	 */
	public void setSubname( String subname) {
		this.subname = subname;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription( String description ) {
		this.description = description;
	}
	
	
	/**
	 * Obtain the byte array representation of this Group.
	 * 
	 * @return byte array representation of this Group
	 */
	public byte[] toByteArray() throws IOException
	{
		ByteArrayOutputStream	bout	= new ByteArrayOutputStream();
		DataOutputStream		dout	= new DataOutputStream(bout);
		
		// Only id, recordId and name go into the record. After fromByteArray, subname and
		// description are null, changedate is 0 and exhibitorIds is empty. name must be non-null
		// for writeUTF.
		dout.writeInt(id);
		dout.writeInt(recordId);
		dout.writeUTF(name);
		// TODO: groups fields and exhibitorIds need to be transferred!
		
		dout.close();
		bout.close();

		return bout.toByteArray();
	}

	
	/**
	 * Get an Group object from an array of bytes (from the RMS)
	 * @param	data	The byte array.
	 * @return	The Group object
	 */
	public static Group fromByteArray( byte[] data ) throws IOException
	{
		Group	result	= new Group();
		ByteArrayInputStream	bin		= new ByteArrayInputStream(data);
		DataInputStream 		din		= new DataInputStream(bin);
		
		// The read order must mirror toByteArray: int id, int recordId, then UTF name.
		result.setId(din.readInt());
		result.setRecordId(din.readInt());
		result.setName(din.readUTF());
		// TODO: groups fields and exhibitorIds need to be transferred!
		
		din.close();
		bin.close();

		return result;
	}

	/**
	 * @return the exhibitorIds
	 */
	public Hashtable getExhibitorIds() {
		return exhibitorIds;
	}

	/**
	 * @param exhibitorIds the exhibitorIds to set
	 */
	public void setExhibitorIds( Hashtable exhibitorIds ) {
		this.exhibitorIds = exhibitorIds;
	}

	/**
	 * Add an exhibitorId to the HashTable of exhibitors for this Group.
	 * @param exhibitorId	The exhibitorId
	 * @param exhibitorRecordId	The exhibitorRecordId
	 */
	public void addExhibitorId( int exhibitorId, int exhibitorRecordId ) {
		// A repeated exhibitorId replaces the earlier record ID.
		exhibitorIds.put(new Integer(exhibitorId), new Integer(exhibitorRecordId));
	}

	/**
	 * Add an exhibitorId to the HashTable of exhibitors for this Group.
	 * @param exhibitorId	The exhibitorId
	 * @param exhibitorRecordId	The exhibitorRecordId
	 */
	public void addExhibitorId( Integer exhibitorId, Integer exhibitorRecordId ) {
		// Hashtable rejects null values, so a missing record ID becomes -1.
		if(exhibitorRecordId == null){
			exhibitorRecordId = new Integer(-1);
		}
		exhibitorIds.put(exhibitorId, exhibitorRecordId);
	}

	/**
	 * Add an exhibitorId to the HashTable of exhibitors for this Group.
	 * @param exhibitorId	The exhibitorId
	 * @param exhibitorRecordId	The exhibitorRecordId
	 */
	public void addExhibitorId( String exhibitorId, String exhibitorRecordId ) {
		// Both strings must parse as decimal ints. A NumberFormatException is not caught here and
		// goes to the caller.
		exhibitorIds.put(new Integer(Integer.parseInt(exhibitorId)), new Integer(Integer.parseInt(exhibitorRecordId)));
	}

}
