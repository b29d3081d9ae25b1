/*
 * Holds a stage: ids, a name, a description, a priority, a change date and an outline kept as
 * parallel x and y arrays. The outline is filled from a "x,y;x,y" string and written back in the
 * same form. toByteArray and fromByteArray store id, recordId, name, description, priority and the
 * outline string in one fixed order. changedate is not in that record, so it reads back as 0.
 */
package be.obravia.autosalon2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.kalmeo.util.StringTokenizer;

public class Stage {

	private int id;
	/**
	 * Starts at -1 until a record id is assigned.
	 */
	private int recordId = -1;
	private String name;
	private String description;
	private long changedate;
	private int priority;
	private int[] xCoords;
	private int[] yCoords;
	
	public long getChangedate() {
		return changedate;
	}
	public void setChangedate(long changedate) {
		this.changedate = changedate;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public int[] getXCoords() {
		return xCoords;
	}
	public void setXCoords(int[] coords) {
		this.xCoords = coords;
	}
	
	public int[] getYCoords() {
		return yCoords;
	}
	public void setYCoords(int[] coords) {
		this.yCoords = coords;
	}
	
	public void setCoords(String coordString) {
		setCoords(coordString, false);
	}
	
	/**
	 * Splits on ';' for points and on ',' for x and y. "5,6;7,8" gives x [5,7] and y [6,8]. On a
	 * NumberFormatException the arrays keep their allocated length, and entries not yet reached
	 * stay 0.
	 */
	public void setCoords(String coordString, boolean correct) {
		try {
			StringTokenizer st = new StringTokenizer(coordString, ";");
			xCoords = new int[st.countTokens()];
			yCoords = new int[st.countTokens()];
			StringTokenizer point;
			int c = 0;
			while (st.hasMoreElements()) {
				point = new StringTokenizer(st.nextToken(), ",");
				xCoords[c] = Integer.parseInt(point.nextToken());
				yCoords[c] = Integer.parseInt(point.nextToken());
				c++;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Expects both arrays to be set and of equal length. It joins the points as "x,y" with ';'
	 * between them and no trailing separator.
	 */
	public String getCoords() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < xCoords.length; i++) {
			sb.append(new StringBuffer(String.valueOf(xCoords[i])).append(",").append(yCoords[i]).toString());
			if (i != xCoords.length - 1) {
				sb.append(";");
			}
		}
		return sb.toString();
	}
	
	
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		dout.writeInt(id);
		dout.writeInt(recordId);
		dout.writeUTF(name);
		dout.writeUTF(description);
		dout.writeInt(priority);
		dout.writeUTF(getCoords());
	
		// Closing the data stream flushes it into bout before the bytes are taken.
		dout.close();
		bout.close();
		return bout.toByteArray();
	}
	
	
	/**
	 * The read order has to match toByteArray field for field; a mismatch shifts every later
	 * value.
	 */
	public static Stage fromByteArray(byte[] data) throws IOException {
		Stage result = new Stage();
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);
		result.setId(din.readInt());
		result.setRecordId(din.readInt());
		result.setName(din.readUTF());
		result.setDescription(din.readUTF());
		result.setPriority(din.readInt());
		result.setCoords(din.readUTF());
		
		din.close();
		bin.close();
		return result;
	}
}
