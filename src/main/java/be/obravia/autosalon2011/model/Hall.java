package be.obravia.autosalon2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.kalmeo.util.StringTokenizer;

/**
 * Object representing an AutoSalon Hall
 * 
 */
public class Hall
{
	private int			id;
	private int			recordId		= -1;
	/**
	 * xCoords[i] and yCoords[i] together form point i. setCoords always gives both arrays the same
	 * length.
	 */
	private int[]		xCoords;
	private int[]		yCoords;
	private String		name;
	
	public byte[] toByteArray() throws IOException
	{
		ByteArrayOutputStream	bout	= new ByteArrayOutputStream();
		DataOutputStream		dout	= new DataOutputStream(bout);

		// Only id, recordId and name are stored, in the order fromByteArray reads them. name must
		// be non-null for writeUTF.
		dout.writeInt(id);
		dout.writeInt(recordId);
		dout.writeUTF(name);
		// TODO: coordinates need to be transferred!
		
		dout.close();
		bout.close();

		return bout.toByteArray();
	}

	
	/**
	 * Get a hall object from an array of bytes (from the RMS)
	 * @param	data	The byte array.
	 * @return	The hall object
	 */
	public static Hall fromByteArray( byte[] data ) throws IOException
	{
		Hall	result	= new Hall();
		ByteArrayInputStream	bin		= new ByteArrayInputStream(data);
		DataInputStream 		din		= new DataInputStream(bin);
		
		result.setId(din.readInt());
		result.setRecordId(din.readInt());
		result.setName(din.readUTF());
		// TODO: coordinates need to be transferred!
		
		din.close();
		bin.close();

		return result;
	}

	/**
	 * @return the id
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId( int id )
	{
		this.id = id;
	}

	/**
	 * @return the recordId
	 */
	public int getRecordId()
	{
		return recordId;
	}

	/**
	 * @param recordId the recordId to set
	 */
	public void setRecordId( int recordId )
	{
		this.recordId = recordId;
	}

	/**
	 * @return the xCoords
	 */
	public int[] getxCoords()
	{
		return xCoords;
	}

	/**
	 * @param xCoords the xCoords to set
	 */
	public void setxCoords( int[] xCoords )
	{
		this.xCoords = xCoords;
	}

	/**
	 * @return the yCoords
	 */
	public int[] getyCoords()
	{
		return yCoords;
	}

	/**
	 * @param yCoords the yCoords to set
	 */
	public void setyCoords( int[] yCoords )
	{
		this.yCoords = yCoords;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName( String name )
	{
		this.name = name;
	}

	/**
	 * Set the coordinates from a String of "x,y" points separated by ";".
	 * @param coordString
	 */
	public void setCoords( String coordString )
	{
		setCoords(coordString, false);
	}

	public void setCoords( String coordString, boolean correct )
	{
		try {
			StringTokenizer st = new StringTokenizer(coordString, ";");
		
			// Both arrays are sized from the point count before parsing. For example,
			// "10,20;30,40" gives x {10,30} and y {20,40}.
			this.xCoords = new int[st.countTokens()];
			this.yCoords = new int[st.countTokens()];
			int c = 0;
			while(st.hasMoreElements()){
				StringTokenizer point = new StringTokenizer(st.nextToken(),",");
				this.xCoords[c] = Integer.parseInt(point.nextToken());
				this.yCoords[c] = Integer.parseInt(point.nextToken());

				c++;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Both arrays are cleared together, so getCoords returns "" rather than a half-filled
			// list.
			xCoords = null;
			yCoords = null;
		}
	}

	public String getCoords() 
	{
		StringBuffer	sb	= new StringBuffer();
		
		// A null xCoords yields "". Otherwise the output uses the same "x,y;x,y" format that
		// setCoords reads.
		for (int i=0; xCoords != null && i<xCoords.length; i++) {
			sb.append(xCoords[i] + "," + yCoords[i]);
			if (i != xCoords.length-1)
				sb.append(";");
		}
 	
		return sb.toString();
	}
	
	public String toString(){
		
		String output = new String();
		
		output = "\nName:" +this.name+ "|Id:" +this.id+ "|recordId:" +this.recordId;
		
		output += "\nStandIds";
		
		output += "\n";
		
		return output;
	}
}
