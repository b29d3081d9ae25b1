/*
 * Holds an exhibition stand: a string id, record ids for itself and its hall, a number, an outline
 * and a table that maps exhibitor ids to exhibitor record ids. The outline and the exhibitor table
 * each convert to and from a ';' separated list of "a,b" pairs. toByteArray and fromByteArray
 * store only id, recordId, number, the outline string, hallId and hallRecordId, always in that
 * order. The name, description, priority, change date and exhibitor table stay at their defaults
 * after a read. Helper methods split comma-separated id strings.
 */
package be.obravia.autosalon2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.kalmeo.util.MathFP;
import org.kalmeo.util.StringTokenizer;

public class Stand {
	
	private String id;
	/**
	 * Both record ids start at -1 until they are assigned.
	 */
	private int recordId = -1;
	private int hallId;
	private int hallRecordId = -1;
	/**
	 * Keys and values are Integer; a key can appear only once.
	 */
	private Hashtable exhibitorIds = new Hashtable();
	private String name;
	private int number;
	private int[] xCoords;
	private int[] yCoords;
	private String description;
	private long changedate;
	private int priority;
	
	public long getChangedate() {
		return changedate;
	}
	public void setChangedate(long changedate) {
		this.changedate = changedate;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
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
	/**
	 * Returns "error" instead of null, so callers can print the name without a null check.
	 */
	public String getNameSafe()
	{
		if(name != null)
			return name;
		else
			return "error";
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
				if (correct) {
					// Scales by 3200/4728 in fixed point and rounds up, so 4728 becomes 3200 and
					// 100 becomes 68.
					xCoords[c] = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(xCoords[c]), MathFP.div(MathFP.toFP(3200), MathFP.toFP(4728)))));
					yCoords[c] = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(yCoords[c]), MathFP.div(MathFP.toFP(3200), MathFP.toFP(4728)))));
				}
				c++;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Nulling both arrays on a parse error makes hasCoordinates false and getCoords return
			// "".
			xCoords = null;
			yCoords = null;
		}

	}
	
	public String getCoords() {
		StringBuffer sb = new StringBuffer();
		if (xCoords != null) {
			for (int i = 0; i < xCoords.length; i++) {
				sb.append(new StringBuffer(String.valueOf(xCoords[i])).append(",").append(yCoords[i]).toString());
				if (i != xCoords.length - 1) {
					sb.append(";");
				}
			}
			return sb.toString();
		} 
		return "";
	}

	/**
	 * Writes each entry as "exhibitorId,recordId", with ';' between entries. The order follows the
	 * Hashtable's key enumeration, so it is not fixed.
	 */
	public String getExhibitorIdsAsString() {
		StringBuffer sb = new StringBuffer();
		Enumeration e = exhibitorIds.keys();
		Integer key, value;
		while(e.hasMoreElements()) {
			key = (Integer)e.nextElement();
			value = (Integer)exhibitorIds.get(key);
			sb.append(new StringBuffer().append(key).append(",").append(value).toString());
			if (e.hasMoreElements()) {
				sb.append(";");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Replaces the table before parsing, so entries parsed before a NumberFormatException stay and
	 * the rest are lost. "4,12;9,30" maps 4 to 12 and 9 to 30.
	 */
	public void setExhibitorIdsAsString(String input) {
		try {
			StringTokenizer st = new StringTokenizer(input, ";");
			exhibitorIds = new Hashtable();
			StringTokenizer point;
			int c = 0;
			while (st.hasMoreElements()) {
				point = new StringTokenizer(st.nextToken(), ",");
				addExhibitorId(point.nextToken(), point.nextToken());
				c++;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a subset of the fields; fromByteArray must read the same fields in the same order.
	 */
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		dout.writeUTF(id);
		dout.writeInt(recordId);
		dout.writeInt(number);
		dout.writeUTF(getCoords());
		dout.writeInt(getHallId());
		dout.writeInt(getHallRecordId());
		
		dout.close();
		bout.close();
		return bout.toByteArray();
	}
	
	
	public static Stand fromByteArray(byte[] data) throws IOException {
		Stand result = new Stand();
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);
		// The id is read as UTF text, matching the writeUTF in toByteArray.
		result.setId(din.readUTF());
		result.setRecordId(din.readInt());
		result.setNumber(din.readInt());
		result.setCoords(din.readUTF());
		result.setHallId(din.readInt());
		result.setHallRecordId(din.readInt());
		
		din.close();
		bin.close();
		return result;
	}

	public int getHallId() {
		return hallId;
	}
	public void setHallId(int hallId) {
		this.hallId = hallId;
	}
	public int getHallRecordId() {
		return hallRecordId;
	}
	public void setHallRecordId(int hallRecordId) {
		this.hallRecordId = hallRecordId;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	/**
	 * These accessors read and write the same arrays as getXCoords and setXCoords.
	 */
	public int[] getxCoords() {
		return xCoords;
	}
	public void setxCoords(int[] xCoords) {
		this.xCoords = xCoords;
	}
	public int[] getyCoords() {
		return yCoords;
	}
	public void setyCoords(int[] yCoords) {
		this.yCoords = yCoords;
	}
	public Hashtable getExhibitorIds() {
		return exhibitorIds;
	}
	public void setExhibitorIds(Hashtable exhibitorIds) {
		this.exhibitorIds = exhibitorIds;
	}
	public void addExhibitorId(int exhibitorId, int exhibitorRecordId) {
		// Hashtable.put replaces the record id when an exhibitor id is added again.
		exhibitorIds.put(new Integer(exhibitorId), new Integer(exhibitorRecordId));
	}
	
	public void addExhibitorId(Integer exhibitorId, Integer exhibitorRecordId) {
		exhibitorIds.put(exhibitorId, exhibitorRecordId);
	}

	public void addExhibitorId(String exhibitorId, String exhibitorRecordId) {
		// Throws NumberFormatException on text that is not a number. setExhibitorIdsAsString
		// catches it.
		exhibitorIds.put(new Integer(Integer.parseInt(exhibitorId)), new Integer(Integer.parseInt(exhibitorRecordId)));
	}

	public String toString() {
		return new StringBuffer("ToString|ID:").append(id).append("|RECORDID:").append(recordId).append("|HALLID:").append(hallId).append("|HALLRECORDID").append(hallRecordId).toString();
	}
	
	public boolean hasCoordinates() {
		return (xCoords != null && yCoords != null);
	}
	/**
	 * Counts the comma-separated tokens: "12, 13,14" gives 3. Any exception returns the count
	 * reached so far.
	 */
	public int count(String id){
		int teller = 0;
		try{
			StringTokenizer st = new StringTokenizer(id, ",");
			while (st.hasMoreElements()) {
				teller++;
				st.nextToken();
			} 
			return teller;
		}catch(Exception e){
			return teller;
		}
	}
	/**
	 * Prints each trimmed token and always returns null.
	 */
	public String splitId(String id){
		try{
			StringTokenizer st = new StringTokenizer(id, ",");
			while (st.hasMoreElements()) {
				System.out.println(st.nextToken().trim());
			} 
			return null;
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * Returns the count-th token, starting at 1, trimmed: "A, B ,C" with count 2 gives "B". A
	 * count of 0 or below never matches.
	 */
	public String splitId(String id,int count){
		try{
			int teller = 0;
			String returnval;
			StringTokenizer st = new StringTokenizer(id, ",");
			while (st.hasMoreElements()) {
				teller++;
				returnval = st.nextToken().trim();
				if(teller == count){
					return returnval;
				}
			} 
			// fewer than count parts
			return null;
		}catch(Exception e){
			// Any exception while tokenizing also yields null.
			return null;
		}
	}
}
