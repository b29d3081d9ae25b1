package be.obravia.autosalon2011.model;

import be.obravia.autosalon2011.util.Lang;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.kalmeo.util.StringTokenizer;

/**
 * Object representing an AutoSalon Exhibitor
 * 
 */
public class Exhibitor
{
	/**
	 * recordId stays -1 until it is set. Both ints are the first two fields written by
	 * toByteArray.
	 */
	private int			id;
	private int			recordId		= -1;
	/**
	 * groupIds maps Integer group id to Integer record ID. standIds maps String stand id to
	 * Integer record ID, or -1 when unknown.
	 */
	private Hashtable	groupIds		= new Hashtable();
	private Hashtable	standIds		= new Hashtable();
	private String		bio;
	private String		image;
	private String		name;
	private String		url;
	private	String		urlExtra;
	private boolean		favorite;
    private long   		begin, end, changedate;
    private String 		facebook, myspace, twitter, festivallink;
    private String 		timeString,weekDay;
    private int			day;
    
	// statics
	public final static int	PAST	= -1;
	public final static int	NOW		= 0;
	public final static int	FUTURE	= 1;
	
 	
    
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
	 * Requires a non-null name. The result is stored through setName, so it is what toByteArray
	 * writes afterwards.
	 */
	public void validateName()
	{
		String n = getName();
		
		n = n. replace((char)195, (char)235);
		n = Lang.deleteFromString(n, "«");
		
		this.setName(n);
	}
	
	/**
	 * @return the bio
	 */
	public String getBio()
	{
		return bio;
	}

	/**
	 * @param bio the bio to set
	 */
	public void setBio( String bio )
	{
		this.bio = bio;
	}

	/**
	 * @return the url
	 */
	public String getUrl()
	{
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl( String url )
	{
		this.url = url;
	}

	/**
	 * @param favorite the favorite to set
	 */
	public void setFavorite( boolean favorite )
	{
		this.favorite = favorite;
	}

	/**
	 * @return the favorite
	 */
	public boolean isFavorite()
	{
		return favorite;
	}

	/**
	 * @return the groupIds
	 */
	public Hashtable getGroupIds()
	{
		return groupIds;
	}

	/**
	 * Obtain a String representation of the <code>Hashtable</code> of groupIds
	 * for storage purposes. This String can be given to the method
	 * <code>setGroupIdsAsString(String groupIdsAsString)</code> to restore the
	 * <code>Hashtable</code> of groupIds.
	 * 
	 * @return String representation of groupIds in Hashtable
	 */
	public	String getGroupIdsAsString()
	{
		// Pairs are written as "key,value" and joined by ";" with no trailing separator. For
		// example, {3=12, 5=-1} gives "3,12;5,-1", in Hashtable enumeration order. An empty table
		// gives "".
		StringBuffer	sb		= new StringBuffer();

		Enumeration		e		= groupIds.keys();

		while (e.hasMoreElements()) {
			Integer		key		= (Integer)e.nextElement();
			Integer		value	= (Integer)groupIds.get(key);
			
			sb.append(key + "," + value);
			if (e.hasMoreElements())
				sb.append(";");
		}
		return sb.toString();
	}

	/**
	 * Obtain a String representation of the <code>Hashtable</code> of standIds
	 * for storage purposes. This String can be given to the method
	 * <code>setStandIdsAsString(String standIdsAsString)</code> to restore the
	 * <code>Hashtable</code> of standIds.
	 * 
	 * @return String representation of standIds in Hashtable
	 */
	public	String getStandIdsAsString()
	{
		StringBuffer	sb		= new StringBuffer();

		Enumeration		e		= standIds.keys();

		while (e.hasMoreElements()) {
			// Keys must not contain "," or ";", because setStandIdsAsString splits on those
			// characters.
			String		key		= (String)e.nextElement();
			Integer		value	= (Integer)standIds.get(key);
			
			sb.append(key + "," + value);
			if (e.hasMoreElements())
				sb.append(";");
		}
		return sb.toString();
	}
	
	
	/**
	 * Set the groupIds HashTable
	 * @param	input The groupIds in their String representation
	 * @see #getGroupIdsAsString()
	 */
	public void setGroupIdsAsString( String input ) 
	{
		try {
			StringTokenizer st = new StringTokenizer(input, ";");
		
			// The table is replaced, not merged. On a NumberFormatException it keeps only the
			// pairs parsed before the bad one. Empty input leaves an empty table.
			this.groupIds = new Hashtable();
			int c = 0;
			while(st.hasMoreElements()){
				StringTokenizer point = new StringTokenizer(st.nextToken(),",");

				// The String overload parses both parts with Integer.parseInt.
				this.addGroupId(point.nextToken(),point.nextToken());
				
				c++;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set the standIds HashTable
	 * @param	input The standIds in their String representation
	 * @see #getStandIdsAsString()
	 */
	public void setStandIdsAsString( String input ) 
	{
		try {
			StringTokenizer st = new StringTokenizer(input, ";");
		
			// The table is replaced, not merged. A parse failure leaves only the stands read
			// before it.
			this.standIds = new Hashtable();
			int c = 0;
			while(st.hasMoreElements()){
				StringTokenizer point = new StringTokenizer(st.nextToken(),",");

				// The private String overload parses the record ID, so a stored "-1" comes back as
				// -1.
				this.addStandId(point.nextToken(),point.nextToken());
				
				c++;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param groupIds
	 *            the groupIds to set
	 */
	public void setGroupIds( Hashtable groupIds )
	{
		this.groupIds = groupIds;
	}

	/**
	 * Add a groupId to the Hashtable of groupIds for this Exhibitor
	 * 
	 * @param groupId
	 * @param groupRecordId
	 */
	public void addGroupId( int groupId, int groupRecordId )
	{
		// Keys and values are boxed as Integer to match the casts in getGroupIdsAsString. A
		// repeated groupId replaces the earlier record ID.
		groupIds.put(new Integer(groupId), new Integer(groupRecordId));
	}

	/**
	 * Add a groupId to the Hashtable of groupIds for this Exhibitor
	 * 
	 * @param groupId
	 * @param groupRecordId
	 */
	public void addGroupId( Integer groupId, Integer groupRecordId )
	{
		groupIds.put(groupId, groupRecordId);
	}

	/**
	 * Add a groupId to the Hashtable of groupIds for this Exhibitor
	 * @param groupId
	 * @param groupRecordId
	 */
	public void addGroupId( String groupId, String groupRecordId )
	{
		groupIds.put(new Integer(Integer.parseInt(groupId)), new Integer(Integer.parseInt(groupRecordId)));
	}

	/**
	 * @return the standIds
	 */
	public Hashtable getStandIds()
	{
		return standIds;
	}

	/**
	 * @param standIds
	 *            the standIds to set
	 */
	public void setStandIds( Hashtable standIds )
	{
		this.standIds = standIds;
	}

	/**
	 * Add a standId to the Hashtable of standIds for this Exhibitor
	 * If the recordId is null it's set to -1.
	 * @param standId
	 * @param standRecordId
	 */
	public void addStandId( String standId, Integer standRecordId )
	{
		// Hashtable rejects null values, so a missing record ID is stored as -1 instead.
		if(standRecordId == null){
			standRecordId = new Integer(-1);
		}
		standIds.put(standId, standRecordId);
	}

	/**
	 * Add a standId to the Hashtable of standIds for this Exhibitor,
	 * parsing the recordId from its String representation.
	 * @param id
	 * @param recordId
	 */
	private void addStandId( String id, String recordId )
	{
		standIds.put(id, new Integer(Integer.parseInt(recordId)));
	}
	
	/**
	 * Obtain the byte array representation of this exhibitor
	 * 
	 * @return byte array representation of this exhibitor
	 */
	public byte[] toByteArray() throws IOException
	{
		// The field order must match fromByteArray exactly, or existing records will no longer
		// read back. begin, end, changedate, day, timeString and weekDay are not part of the
		// record.
		ByteArrayOutputStream	bout	= new ByteArrayOutputStream();
		DataOutputStream		dout	= new DataOutputStream(bout);
		
		dout.writeInt(id);
		dout.writeInt(recordId);
		// writeUTF does not accept null, so name and bio must be set before serializing.
		dout.writeUTF(name);
		dout.writeUTF(bio);
		// Optional strings that are null are written as "", so after fromByteArray they are ""
		// rather than null.
		dout.writeUTF(image==null?"":image);
		dout.writeUTF(url==null?"":url);
		dout.writeUTF(urlExtra==null?"":urlExtra);
		dout.writeUTF(facebook==null?"":facebook);
		dout.writeUTF(myspace==null?"":myspace);
		dout.writeUTF(twitter==null?"":twitter);
		dout.writeUTF(festivallink==null?"":festivallink);
		// favorite is stored as an int, 1 or 0, and read back as value == 1.
		dout.writeInt( favorite ? 1 : 0 );
		dout.writeUTF(getGroupIdsAsString());
		dout.writeUTF(getStandIdsAsString());
		
		dout.close();
		bout.close();

		// Closing a ByteArrayOutputStream does not discard its contents, so the bytes are still
		// available here.
		return bout.toByteArray();
	}

	
	/**
	 * Get an exhibitor object from an array of bytes (from the RMS)
	 * @param	data	The byte array.
	 * @return	The exhibitor object
	 */
	public static Exhibitor fromByteArray( byte[] data ) throws IOException
	{
		Exhibitor	result	= new Exhibitor();
		ByteArrayInputStream	bin		= new ByteArrayInputStream(data);
		DataInputStream 		din		= new DataInputStream(bin);
		
		result.setId(din.readInt());
		// This restores the recordId held in the bytes, which is the value at write time.
		result.setRecordId(din.readInt());
		result.setName(din.readUTF());
		result.setBio(din.readUTF());
		result.setImage(din.readUTF());
		result.setUrl(din.readUTF());
		result.setUrlExtra(din.readUTF());
		result.setFacebook(din.readUTF());
		result.setMyspace(din.readUTF());
		result.setTwitter(din.readUTF());
		result.setFestivallink(din.readUTF());
		result.setFavorite(din.readInt() == 1);
		result.setGroupIdsAsString(din.readUTF());
		result.setStandIdsAsString(din.readUTF());
		
		din.close();
		bin.close();

		return result;
	}

	
    /**
     * Returns the state of this exhibitor, relative to the current date/time.
     * (PAST, NOW or FUTURE). 
     * @return int
     */
    public	int getPlayingState()
    {
        // Both bounds count as NOW; only strictly before begin or after end is FUTURE or PAST. If
        // begin and end were never set (both 0), any current time gives PAST.
        long now = System.currentTimeMillis();
        if(now < begin) return Exhibitor.FUTURE;
        else if(now > end) return Exhibitor.PAST;
        else return Exhibitor.NOW;
    }

	/**
	 * Returns the day.
	 * 
	 * @return int
	 */
	public	int getDay() {
		return	day;
	}

	/**
	 * Set the day
	 * 
	 * @param day
	 */
	public	void setDay(int day) {
		this.day = day;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}
    
	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	/**
	 * @param fullPath whether to return the image path as stored
	 * @return the stored image, or its local ".jpg" path under "exhibitors"
	 */
	public String getImage(boolean fullPath)
	{
		// image must be non-null. For a local path it needs a '/' and a later '.'. For example,
		// "img/cars/car12.png" becomes "exhibitors/car12.jpg".
		if(image.equals("") || fullPath){
			System.out.println("image");
			return image;
		}else{
			System.out.println("find in lib");
			String string = "exhibitors"+image.substring(image.lastIndexOf('/'));
			String result = string.substring(0,string.lastIndexOf('.'))+".jpg";
			return result;
		}

	}

	/**
	 * @param image the image to set
	 */
	public void setImage(String image)
	{
		this.image = image;
	}

	/**
	 * @return the past
	 */
	public static int getPast()
	{
		return PAST;
	}

	/**
	 * @return the now
	 */
	public static int getNow()
	{
		return NOW;
	}

	/**
	 * @return the future
	 */
	public static int getFuture()
	{
		return FUTURE;
	}

    
    
    
	/**
	 * @return the begin
	 */
	public long getBegin()
	{
		return begin;
	}

	/**
	 * @param begin the begin to set
	 */
	public void setBegin( long begin )
	{
		this.begin = begin;
	}

	/**
	 * @return the end
	 */
	public long getEnd()
	{
		return end;
	}

	/**
	 * @param end the end to set
	 */
	public void setEnd( long end )
	{
		this.end = end;
	}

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
	 * @return the facebook
	 */
	public String getFacebook()
	{
		return facebook;
	}
    
	/**
	 * @param facebook the facebook to set
	 */
	public void setFacebook( String facebook )
	{
		this.facebook = facebook;
	}
    
	/**
	 * @return the myspace
	 */
	public String getMyspace()
	{
		return myspace;
	}
    
	/**
	 * @param myspace the myspace to set
	 */
	public void setMyspace( String myspace )
	{
		this.myspace = myspace;
	}
    
	/**
	 * @return the twitter
	 */
	public String getTwitter()
	{
		return twitter;
	}
    
	/**
	 * @param twitter the twitter to set
	 */
	public void setTwitter( String twitter )
	{
		this.twitter = twitter;
	}
    
	/**
	 * @return the festivallink
	 */
	public String getFestivallink()
	{
		return festivallink;
	}
    
	/**
	 * @return the image
	 */
	public String getImage() 
	{
		return image;
	}

	/**
	 * @param festivallink the festivallink to set
	 */
	public void setFestivallink( String festivallink )
	{
		this.festivallink = festivallink;
	}
	
	public String toString(){
		
		String output = "";
		
		output = "ID: " + this.id + "|RecordId:" + this.recordId + "\n";
		output += "BASic: " +this.name+ "|" +this.bio+ "|" +this.image+"|"+this.url+"|"+this.favorite+";\n";
		
		
		
		return output;
	}

	public String getUrlExtra() {
		return urlExtra;
	}

	public void setUrlExtra(String urlExtra) {
		this.urlExtra = urlExtra;
	}
}
