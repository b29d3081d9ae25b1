/*
 * Holds a practical page's ids, change time, title and description text, and serializes them to
 * bytes and back. toByteArray writes int id, int recordId, long changedate and then the two
 * strings, and fromByteArray must read them in that same order.
 */
package be.obravia.autosalon2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Object representing an AutoSalon practical page
 * 
 */
public class Page
{
	private int			id;
	/**
	 * Stays -1 until setRecordId is called.
	 */
	private int			recordId		= -1;
	private long		changedate;
	private String		title, descriptiontext;

	public int getId()
	{
		return id;
	}

	public void setId( int id )
	{
		this.id = id;
	}

	public int getRecordId()
	{
		return recordId;
	}

	public void setRecordId( int recordId )
	{
		this.recordId = recordId;
	}

	public void setChangedate( long changedate )
	{
		this.changedate = changedate;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public String getDescriptiontext()
	{
		return descriptiontext;
	}

	public void setDescriptiontext( String descriptiontext )
	{
		this.descriptiontext = descriptiontext;
	}

	public byte[] toByteArray() throws IOException
	{
		ByteArrayOutputStream	bout	= new ByteArrayOutputStream();
		DataOutputStream		dout	= new DataOutputStream(bout);

		dout.writeInt(id);
		dout.writeInt(recordId);
		dout.writeLong(changedate);
		// A null title or description is written as "" and comes back as an empty string, not
		// null.
		dout.writeUTF(title==null?"":title);
		dout.writeUTF(descriptiontext==null?"":descriptiontext);

		dout.close();
		bout.close();

		return bout.toByteArray();
	}

	public static Page fromByteArray( byte[] data ) throws IOException
	{
		Page					result	= new Page();
		ByteArrayInputStream	bin		= new ByteArrayInputStream(data);
		DataInputStream 		din		= new DataInputStream(bin);

		result.setId(din.readInt());
		result.setRecordId(din.readInt());
		// changedate has no getter, so this value only travels through the byte form.
		result.setChangedate(din.readLong());
		result.setTitle(din.readUTF());
		result.setDescriptiontext(din.readUTF());

		din.close();
		bin.close();

		return result;
	}
}
