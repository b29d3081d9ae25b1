/*
 * Holds a practical entry's id, record id, title and body, and converts them to a byte array and
 * back. Both sides use the same field order: two ints, then title and body as length-prefixed
 * strings.
 */
package be.obravia.autosalon2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Object representing an AutoSalon practical entry
 * 
 */
public class PracticalEntry
{
	private int			id;
	private int			recordId		= -1;
	/**
	 * Public, so callers read it directly; there is no getTitle, and body has no getter at all.
	 */
	public String		title;
	private String		body;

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

	public void setTitle( String title )
	{
		this.title = title;
	}

	public void setBody( String body )
	{
		this.body = body;
	}

	public byte[] toByteArray() throws IOException
	{
		ByteArrayOutputStream	bout	= new ByteArrayOutputStream();
		DataOutputStream		dout	= new DataOutputStream(bout);

		dout.writeInt(id);
		dout.writeInt(recordId);
		dout.writeUTF(title==null?"":title);
		dout.writeUTF(body==null?"":body);

		dout.close();
		bout.close();

		return bout.toByteArray();
	}

	public static PracticalEntry fromByteArray( byte[] data ) throws IOException
	{
		PracticalEntry			result	= new PracticalEntry();
		ByteArrayInputStream	bin		= new ByteArrayInputStream(data);
		DataInputStream 		din		= new DataInputStream(bin);

		result.setId(din.readInt());
		result.setRecordId(din.readInt());
		// Strings that were null before toByteArray come back as "".
		result.setTitle(din.readUTF());
		result.setBody(din.readUTF());

		din.close();
		bin.close();

		return result;
	}
}
