/*
 * Holds one news item's ids, change and publication times, texts and image links, and turns it
 * into a byte array and back. toByteArray writes the fields in a fixed order and fromByteArray
 * reads them in that same order, so the two must change together. Null strings are written as
 * empty ones and so come back as empty strings. getImage maps the image link to a local file name
 * under news.
 */
package be.obravia.autosalon2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Object representing an AutoSalon news item
 * 
 */
public class NewsItem
{
	private int			id;
	/**
	 * Stays -1 until setRecordId gives the item a number; it is written and read back like any
	 * other field.
	 */
	private int			recordId		= -1;
	private long		changedate, pubdate;
	private String		title, url, body, summary, image, thumb;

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

	public long getPubdate()
	{
		return pubdate;
	}

	public void setPubdate( long pubdate )
	{
		this.pubdate = pubdate;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl( String url )
	{
		this.url = url;
	}

	public String getBody()
	{
		return body;
	}

	public void setBody( String body )
	{
		this.body = body;
	}

	public void setSummary( String summary )
	{
		this.summary = summary;
	}

	public void setImage( String image )
	{
		this.image = image;
	}

	public void setThumb( String thumb )
	{
		this.thumb = thumb;
	}

	/**
	 * @param fullPath whether to return the image path as stored
	 * @return the stored image, or its local ".jpg" path under "news"
	 */
	public String getImage( boolean fullPath )
	{
		if(image.equals("") || fullPath){
			return image;
		}else{
			String string = "news"+image.substring(image.lastIndexOf('/'));
			return string.substring(0,string.lastIndexOf('.'))+".jpg";
		}
	}

	public byte[] toByteArray() throws IOException
	{
		ByteArrayOutputStream	bout	= new ByteArrayOutputStream();
		DataOutputStream		dout	= new DataOutputStream(bout);

		// Byte layout: two 4-byte ints, two 8-byte longs, then six strings, each with a 2-byte
		// length prefix; fromByteArray relies on exactly this order.
		dout.writeInt(id);
		dout.writeInt(recordId);
		dout.writeLong(changedate);
		dout.writeLong(pubdate);
		// writeUTF cannot take null, so null is written as ""; it also throws on a string longer
		// than 65535 encoded bytes.
		dout.writeUTF(title==null?"":title);
		dout.writeUTF(url==null?"":url);
		dout.writeUTF(body==null?"":body);
		dout.writeUTF(summary==null?"":summary);
		dout.writeUTF(image==null?"":image);
		dout.writeUTF(thumb==null?"":thumb);

		dout.close();
		bout.close();

		return bout.toByteArray();
	}

	public static NewsItem fromByteArray( byte[] data ) throws IOException
	{
		NewsItem				result	= new NewsItem();
		ByteArrayInputStream	bin		= new ByteArrayInputStream(data);
		DataInputStream 		din		= new DataInputStream(bin);

		// Reads in the order toByteArray wrote; data that ends too early throws EOFException.
		result.setId(din.readInt());
		result.setRecordId(din.readInt());
		result.setChangedate(din.readLong());
		result.setPubdate(din.readLong());
		result.setTitle(din.readUTF());
		result.setUrl(din.readUTF());
		result.setBody(din.readUTF());
		result.setSummary(din.readUTF());
		result.setImage(din.readUTF());
		result.setThumb(din.readUTF());

		din.close();
		bin.close();

		return result;
	}
}
