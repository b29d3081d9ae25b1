/*
 * Holds one map point of interest: ids, a change date, text fields, a type code, a priority and an
 * outline kept as parallel x and y integer arrays. Coordinates come in as a "x,y;x,y" string
 * through setCoords, which may rescale them, and go out in the same form through getCoords.
 * toByteArray and fromByteArray turn the object into a byte record and back, and must keep the
 * same field order. The outline travels inside that record as its string form.
 */
package be.obravia.autosalon2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.kalmeo.util.MathFP;
import org.kalmeo.util.StringTokenizer;

public class Poi {

	public static final int PARTNER = 0;
	public static final int CATERING = 1;
	public static final int DRINKS = 2;
	public static final int UNDEFINED = 3;
	
	private int id;
	private int parentId;
	private int recordId;
	private long changedate;
	private String name;
	private String image;
	private String url;
	private String description;
	private int[] xCoords;
	private int[] yCoords;
	private int type;
	private int priority;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	
	public long getChangedate() {
		return changedate;
	}
	public void setChangedate(long changedate) {
		this.changedate = changedate;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * Builds a relative image path from the type code; any exception, such as a null or too short
	 * image on a partner, yields an empty string.
	 */
	public String getImageFilename(){
		try {
			if(type == PARTNER){
				// Keeps the text after the last '/', drops its last three characters and appends
				// "jpg": "logos/acme.gif" becomes "partners/acme.jpg". With no '/', lastIndexOf
				// gives -1, so the cut starts at index 0.
				return (new StringBuffer().append("partners/")).append(image.substring((1+image.lastIndexOf('/')), image.length()-3)).append("jpg").toString();
			}
			else if(type == CATERING)
				return "poiicons/catering.png";
			else if(type == DRINKS)
				return "poiicons/drinks.png";
			else
				return (new StringBuffer("poiicons/")).append(image).toString();
		} catch (Throwable e) {
			return "";
		}
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	 * Parses points separated by ';', each "x,y". "10,20;30,40" gives x [10,30] and y [20,40]. The
	 * arrays are sized from the point count before parsing starts.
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
				if (correct) {
					// Scales each value by 3200/4728 (about 0.677) in fixed point and rounds up,
					// so 100 becomes 68.
					xCoords[c] = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(xCoords[c]), MathFP.div(MathFP.toFP(3200), MathFP.toFP(4728)))));
					yCoords[c] = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(yCoords[c]), MathFP.div(MathFP.toFP(3200), MathFP.toFP(4728)))));
				}
				c++;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Only NumberFormatException is caught here; nulling both arrays makes hasCoordinates
			// return false.
			xCoords = null;
			yCoords = null;
		}

	}
	
	/**
	 * Reverse of setCoords. It expects yCoords to be at least as long as xCoords and returns ""
	 * when there is no outline.
	 */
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
	
	public void setType(int poitype) {
		this.type = poitype;
	}

	public int getType() {
		return type;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}
	
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		dout.writeInt(id);
		dout.writeInt(parentId);
		dout.writeInt(recordId);
		dout.writeLong(changedate);
		dout.writeUTF(name);
		dout.writeUTF(image);
		// A null url is stored as "", so it reads back as "" rather than null.
		dout.writeUTF(url == null ? "" : url);
		dout.writeUTF(description);
		// The outline is written as already scaled values.
		dout.writeUTF(getCoords());
		dout.writeInt(type);
		dout.writeInt(priority);
		
		// Closing the data stream flushes its buffered bytes into bout before they are copied out.
		dout.close();
		bout.close();
		return bout.toByteArray();
	}
	
	
	/**
	 * Reads the fields in exactly the order toByteArray writes them. A short or reordered record
	 * causes an IOException or shifted values.
	 */
	public static Poi fromByteArray(byte[] data) throws IOException {
		Poi result = new Poi();
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);
		result.setId(din.readInt());
		result.setParentId(din.readInt());
		result.setRecordId(din.readInt());
		result.setChangedate(din.readLong());
		result.setName(din.readUTF());
		result.setImage(din.readUTF());
		result.setUrl(din.readUTF());
		result.setDescription(din.readUTF());
		// Uses the uncorrected parse, so scaled coordinates are not scaled a second time.
		result.setCoords(din.readUTF());
		result.setType(din.readInt());
		result.setPriority(din.readInt());
		din.close();
		bin.close();
		return result;
	}
	
	public boolean hasCoordinates() {
		return (xCoords != null && yCoords != null);
	}
}
